// Stand-in for the plug-in framework's file name editor: a text field with a browse button that opens a file
// chooser (mode 2: directories only, else files).
package com.sybase.sqlanywhere.plugin;

import com.sybase.sqlanywhere.util.SQLAnyTextField;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class SQLAnyFileNameEditor extends JPanel {
	private SQLAnyTextField _textField = new SQLAnyTextField();
	private JButton _browse;

	public SQLAnyFileNameEditor( byte mode, String browseText, int unused ) {
		super( new BorderLayout( 4, 0 ) );
		_browse = new JButton( browseText );
		_browse.addActionListener( e -> {
			JFileChooser chooser = new JFileChooser( getFileName().isEmpty() ? null : new File( getFileName() ) );
			chooser.setFileSelectionMode( mode == 2 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY );
			if ( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
				_textField.setText( chooser.getSelectedFile().getPath() );
			}
		} );
		add( _textField, BorderLayout.CENTER );
		add( _browse, BorderLayout.EAST );
	}

	public SQLAnyTextField getTextField() { return _textField; }

	public String getFileName() { return _textField.getText(); }

	public void releaseResources() {
		removeAll();
		_browse = null;
	}
}
