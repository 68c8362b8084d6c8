// Stand-in for the plug-in framework's task messages dialog: runs the tasks one after the other, then lists their
// messages and errors in a window; with the profile's auto-close preference set ("true") the window is not shown
// when every task succeeded. Its check box keeps that preference.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.Console;
import com.sybase.central.SCProfile;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SQLAnyTaskMessagesDialog extends SQLAnyBaseTaskDialog {
	private final SCProfile _profile;
	private final String _autoCloseKey;

	public SQLAnyTaskMessagesDialog( SCProfile profile, String autoCloseKey, Window owner, String title, SQLAnyBaseTask[] tasks ) {
		super( owner, title, tasks );
		_profile = profile;
		_autoCloseKey = autoCloseKey;
	}

	public void display() {
		super.display();
		StringBuilder text = new StringBuilder();
		boolean failed = false;
		for ( SQLAnyBaseTask task : _tasks ) {
			for ( Object m : task.getMessages() ) text.append( m ).append( '\n' );
			try {
				task.getResult();
			} catch ( SQLAnyTaskCancelledException e ) {
				failed = true;
			} catch ( Throwable e ) {
				failed = true;
				text.append( task.getErrorMessage() == null ? "" : task.getErrorMessage() + "\n" ).append( e.getMessage() ).append( '\n' );
			}
		}
		if ( Console.testMode || !failed && "true".equals( _profile.readString( _autoCloseKey ) ) ) return;
		JDialog dialog = new JDialog( _owner, _title, JDialog.DEFAULT_MODALITY_TYPE );
		JTextArea area = new JTextArea( text.toString(), 20, 70 );
		area.setEditable( false );
		JCheckBox autoClose = new JCheckBox( "Close this window automatically when the work succeeds",
				"true".equals( _profile.readString( _autoCloseKey ) ) );
		JButton close = new JButton( "Close" );
		close.addActionListener( e -> dialog.dispose() );
		JPanel south = new JPanel( new BorderLayout() );
		south.add( autoClose, BorderLayout.CENTER );
		south.add( close, BorderLayout.EAST );
		dialog.add( new JScrollPane( area ), BorderLayout.CENTER );
		dialog.add( south, BorderLayout.SOUTH );
		dialog.pack();
		dialog.setLocationRelativeTo( _owner );
		dialog.setVisible( true );
		_profile.writeString( _autoCloseKey, String.valueOf( autoClose.isSelected() ) );
	}
}
