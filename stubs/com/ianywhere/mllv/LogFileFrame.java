// Stand-in for the server log file viewer: a chooser for log files and a frame that shows their lines,
// one tab per file. The system property mllv.files (paths separated by the path separator) replaces the chooser.
package com.ianywhere.mllv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class LogFileFrame extends JFrame {
	private File _helpPage;

	public static File[] browseForFiles( JFrame parent ) {
		String given = System.getProperty( "mllv.files" );
		if ( given != null ) {
			return Arrays.stream( given.split( File.pathSeparator ) ).map( File::new ).toArray( File[]::new );
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled( true );
		chooser.setFileFilter( new FileNameExtensionFilter( "Log files (*.log, *.txt)", "log", "txt" ) );
		return chooser.showOpenDialog( parent ) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFiles() : null;
	}

	public LogFileFrame( File[] files ) {
		super( "Log File Viewer" );
		JTabbedPane tabs = new JTabbedPane();
		for ( File f : files ) {
			List<String> lines;
			try {
				lines = Files.readAllLines( f.toPath(), StandardCharsets.ISO_8859_1 );
			} catch ( IOException e ) {
				lines = List.of( "Cannot read " + f + ": " + e );
			}
			tabs.addTab( f.getName(), new JScrollPane( new JList<>( lines.toArray( new String[ 0 ] ) ) ) );
		}
		JMenuBar bar = new JMenuBar();
		JMenu help = new JMenu( "Help" );
		JMenuItem contents = new JMenuItem( "Contents" );
		contents.addActionListener( e -> showHelp() );
		help.add( contents );
		bar.add( help );
		setJMenuBar( bar );
		add( tabs );
		setSize( 800, 500 );
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
	}

	public void setHelpFolder( String javaPath, String prefix, String suffix ) {
		_helpPage = new File( javaPath, prefix + "mllv" + suffix );
	}

	private void showHelp() {
		JFrame f = new JFrame( "Log File Viewer Help" );
		javax.swing.JEditorPane pane = new javax.swing.JEditorPane();
		pane.setEditable( false );
		try {
			pane.setPage( _helpPage.toURI().toURL() );
		} catch ( IOException | NullPointerException e ) {
			pane.setText( "No help page " + _helpPage );
		}
		f.add( new JScrollPane( pane ) );
		f.setSize( 500, 400 );
		f.setVisible( true );
	}
}
