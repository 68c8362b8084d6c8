// Stand-in for the logon library's logon dialog: a modal dialog with one tab per logon source, one field per
// parameter of the source. OK writes the fields into the source's connection information and asks the client
// whether the dialog may close; Cancel closes it unchanged.
package com.sybase.asa.logon;

import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class LogonDialogFactory {
	/** Test mode: when set, the dialog is built without being shown and handed to this driver. */
	public static Consumer<JDialog> testDriver;

	public static void create( Window owner, String title, Image icon, LogonSource[] sources, int initialSource,
			LogonTool[][] tools, LogonDialogClient client, int flags, String okText ) {
		JDialog dialog = new JDialog( owner, title );
		dialog.setModal( testDriver == null );
		if ( icon != null ) {
			dialog.setIconImage( icon );
		}
		JTabbedPane tabs = new JTabbedPane();
		JTextField[][] fields = new JTextField[ sources.length ][];
		for ( int s = 0; s < sources.length; s++ ) {
			String[] keys = sources[ s ].getParameterKeys();
			JPanel panel = new JPanel( new GridBagLayout() );
			fields[ s ] = new JTextField[ keys.length ];
			for ( int k = 0; k < keys.length; k++ ) {
				JTextField f = keys[ k ].endsWith( "PWD" ) ? new JPasswordField( 30 ) : new JTextField( 30 );
				f.setName( keys[ k ] );
				String value = sources[ s ].getConnectionInfo().getParameter( keys[ k ] );
				f.setText( value == null ? "" : value );
				fields[ s ][ k ] = f;
				Insets in = new Insets( 4, 4, 4, 4 );
				panel.add( new JLabel( keys[ k ] + ":" ), new GridBagConstraints( 0, k, 1, 1, 0, 0,
						GridBagConstraints.LINE_START, GridBagConstraints.NONE, in, 0, 0 ) );
				panel.add( f, new GridBagConstraints( 1, k, 1, 1, 1, 0, GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL, in, 0, 0 ) );
			}
			tabs.addTab( sources[ s ].getName(), panel );
		}
		tabs.setSelectedIndex( Math.max( 0, Math.min( initialSource, sources.length - 1 ) ) );
		JButton ok = new JButton();
		UIUtils.setText( ok, okText == null ? "OK" : okText );
		ok.setName( "OK" );
		ok.addActionListener( e -> {
			int s = tabs.getSelectedIndex();
			for ( JTextField f : fields[ s ] ) {
				String text = f.getText();
				sources[ s ].getConnectionInfo().setParameter( f.getName(), text.isEmpty() ? null : text );
			}
			if ( client.handleOK( dialog, sources[ s ] ) ) {
				dialog.dispose();
			}
		} );
		JButton cancel = new JButton( "Cancel" );
		cancel.setName( "Cancel" );
		cancel.addActionListener( e -> dialog.dispose() );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add( ok );
		buttons.add( cancel );
		dialog.add( tabs, BorderLayout.CENTER );
		dialog.add( buttons, BorderLayout.SOUTH );
		dialog.getRootPane().setDefaultButton( ok );
		dialog.pack();
		dialog.setLocationRelativeTo( owner );
		if ( testDriver != null ) {
			testDriver.accept( dialog );
			dialog.dispose();
		} else {
			dialog.setVisible( true );
		}
	}
}
