package com.sybase.mobilink;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/** A file or directory of a project folder, with copy, rename and delete helpers. */
public class FileSystemObject {
	protected File _file;

	public FileSystemObject( File file ) {
		_file = file;
	}

	public File getFile() {
		return _file;
	}

	public String getName() {
		return _file.getName();
	}

	public boolean isDirectory() {
		return _file.isDirectory();
	}

	public boolean isFile() {
		return _file.isFile();
	}

	/** Returns the files and directories inside this directory, or null when there are none. */
	public FileSystemObject[] getChildren() {
		File[] files = _file.listFiles();
		if ( files == null || files.length == 0 ) {
			return null;
		}
		FileSystemObject[] children = new FileSystemObject[ files.length ];
		for ( int i = 0; i < files.length; i++ ) {
			children[ i ] = new FileSystemObject( files[ i ] );
		}
		return children;
	}

	/** Returns the icon of the file, or null when the file does not exist. */
	public Icon getIcon() {
		if ( !_file.exists() ) {
			return null;
		}
		Icon icon = FileSystemView.getFileSystemView().getSystemIcon( _file );
		return icon != null ? icon : UIManager.getIcon( _file.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon" );
	}

	public long getLastModified() {
		return _file.lastModified();
	}

	public long getLength() {
		return _file.length();
	}

	/** Returns the system's description of the file type, else the file name extension in upper case. */
	public String getTypeDescription() {
		String description = FileSystemView.getFileSystemView().getSystemTypeDescription( _file );
		if ( description != null && !description.isEmpty() ) {
			return description;
		}
		String name = _file.getName();
		int dot = name.lastIndexOf( '.' );
		return dot > 0 ? name.substring( dot + 1 ).toUpperCase() : "";
	}

	/** Renames the file; false when it fails or another file has the new name (File.renameTo would replace it). */
	public boolean rename( File newFile ) {
		if ( !newFile.equals( _file ) && newFile.exists() || !_file.renameTo( newFile ) ) {
			return false;
		}
		_file = newFile;
		return true;
	}

	public boolean delete() {
		return _file.isDirectory() ? deleteDirectory( _file ) : _file.delete();
	}

	public void releaseResources() {
		// a plain file holds no resources
	}

	public static void copyFile( File dest, File src ) throws IOException {
		Files.copy( src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES );
	}

	/** Copies the directory src with its contents into destParent under the name newName. */
	public static void copyDirectory( File destParent, String newName, File srcDir ) throws IOException {
		File dest = new File( destParent, newName );
		if ( !dest.isDirectory() && !dest.mkdirs() ) {
			throw new IOException( dest.getPath() );
		}
		File[] files = srcDir.listFiles();
		if ( files == null ) {
			throw new IOException( srcDir.getPath() );
		}
		for ( File file : files ) {
			if ( file.isDirectory() ) {
				copyDirectory( dest, file.getName(), file );
			} else {
				copyFile( new File( dest, file.getName() ), file );
			}
		}
	}

	/** Deletes the directory and everything in it. */
	public static boolean deleteDirectory( File dir ) {
		File[] files = dir.listFiles();
		if ( files != null ) {
			for ( File file : files ) {
				if ( file.isDirectory() ? !deleteDirectory( file ) : !file.delete() ) {
					return false;
				}
			}
		}
		return dir.delete();
	}
}
