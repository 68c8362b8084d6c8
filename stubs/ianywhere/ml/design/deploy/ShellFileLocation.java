// Stands in for the sync-model design library's ShellFileLocation (outside library, not available): a command file.
package ianywhere.ml.design.deploy;

import ianywhere.ml.design.generate.FileGenerator;

import java.io.File;

public class ShellFileLocation extends FileLocation {
	private final FileGenerator.ShellType _shell;

	public ShellFileLocation( File file, String encoding, FileGenerator.ShellType shell ) {
		super( file, encoding );
		_shell = shell;
	}

	public FileGenerator.ShellType getShellType() {
		return _shell;
	}
}
