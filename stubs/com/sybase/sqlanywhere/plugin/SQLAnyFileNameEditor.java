// Stand-in for the plug-in framework's file name editor: a text field with a browse button that opens a
// file chooser (mode 2: folders; otherwise files, filtered by the default extension when one is given).
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.UIUtils;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SQLAnyFileNameEditor extends JPanel {
	private SQLAnyTextField _textField = new SQLAnyTextField( 30 );
	private final JButton _browse;
	private final boolean _directories;
	private String _extension;
	private SCDialogSupport _dialogSupport;

	/** mode 2 chooses folders. */
	public SQLAnyFileNameEditor( byte mode, String browseText, int columns ) {
		this( browseText, mode == 2, null );
	}

	public SQLAnyFileNameEditor( String browseText, int columns, long fileFilter, String defaultExtension,
			boolean open ) {
		this( browseText, false, defaultExtension );
	}

	private SQLAnyFileNameEditor( String browseText, boolean directories, String extension ) {
		super( new BorderLayout( 4, 0 ) );
		_directories = directories;
		_extension = extension;
		_browse = new JButton();
		UIUtils.setText( _browse, browseText );
		_browse.addActionListener( e -> browse() );
		add( _textField, BorderLayout.CENTER );
		add( _browse, BorderLayout.EAST );
	}

	public void setDialogSupport( SCDialogSupport dialogSupport ) {
		_dialogSupport = dialogSupport;
	}

	public SQLAnyTextField getTextField() {
		return _textField;
	}

	public String getFileName() {
		return _textField.getText();
	}

	public void setFileName( String fileName ) {
		_textField.setText( fileName );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		_textField.setEnabled( enabled );
		_browse.setEnabled( enabled );
	}

	public void releaseResources() {
		_dialogSupport = null;
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser( getFileName().isEmpty() ? null : new File( getFileName() ) );
		chooser.setFileSelectionMode( _directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY );
		if ( _extension != null ) {
			chooser.setFileFilter( new FileNameExtensionFilter( "*." + _extension, _extension ) );
		}
		if ( chooser.showOpenDialog( _dialogSupport == null ? this : _dialogSupport.getJDialog() )
				== JFileChooser.APPROVE_OPTION ) {
			setFileName( chooser.getSelectedFile().getPath() );
		}
	}

	// ---- deploy wizard: file filters and listeners of the typed name ----
	public SQLAnyFileNameEditor( String browseText, int columns, long fileFilter, String defaultExtension ) {
		this( browseText, columns, fileFilter, defaultExtension, true );
	}

	/** The extension the chooser filters on. */
	public void setDefaultExtension( String extension ) {
		_extension = extension;
	}

	/** Filters are named by flags in the framework; here the default extension is the filter. */
	public void setFileFilter( long fileFilter ) {
	}

	/** Chosen names are taken as they are here (never extended). */
	public void setAutoAppendDefaultExtensionEnabled( boolean enabled ) {
	}

	public void addDocumentListener( javax.swing.event.DocumentListener l ) {
		_textField.getDocument().addDocumentListener( l );
	}

	public void removeDocumentListener( javax.swing.event.DocumentListener l ) {
		_textField.getDocument().removeDocumentListener( l );
	}
}
