// Stand-in for the console library's titled panel: a title bar above a component.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SybTitledPanel extends JPanel {
	private final JPanel _titlePanel = new JPanel( new BorderLayout() );
	private final JLabel _title = new JLabel();
	private Component _content;

	public SybTitledPanel( Component content, String title, boolean unused ) {
		super( new BorderLayout() );
		_content = content;
		_title.setText( UIUtils.stripMnemonic( title ) );
		_titlePanel.add( _title, BorderLayout.CENTER );
		add( _titlePanel, BorderLayout.NORTH );
		add( content, BorderLayout.CENTER );
	}

	public JPanel getTitledPanel() {
		return _titlePanel;
	}

	public void setTitle( String title ) {
		_title.setText( UIUtils.stripMnemonic( title ) );
	}

	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		_title.setEnabled( enabled );
		if ( _content != null ) enable( _content, enabled );
	}

	// the whole content, inner components first, so a panel's own setEnabled can then set its parts as it needs
	private static void enable( Component c, boolean enabled ) {
		if ( c instanceof Container ) {
			for ( Component child : ( (Container) c ).getComponents() ) enable( child, enabled );
		}
		c.setEnabled( enabled );
	}

	public void releaseResources() {
		_content = null;
	}
}
