// Stand-in for the console library's customization dialog: one tab per customization element.
package com.sybase.customization;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CustomizeDialog extends JDialog {
	private final JTabbedPane _tabs = new JTabbedPane();

	public CustomizeDialog( Frame owner ) {
		super( owner, "Customize" );
		JButton close = new JButton( "Close" );
		close.addActionListener( e -> dispose() );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( close );
		add( _tabs, BorderLayout.CENTER );
		add( buttons, BorderLayout.SOUTH );
	}

	public void addCustomizationPages( Customizable customizable ) {
		_tabs.addTab( customizable.getTitle(), customizable.getPage() );
		pack();
	}
}
