// Stands in for the sync-model design library's FileLocation (outside library, not available): a file and its encoding.
package ianywhere.ml.design.deploy;

import java.io.File;

public class FileLocation implements DeployLocation {
	private final File _file;
	private final String _encoding;

	public FileLocation( File file, String encoding ) {
		_file = file;
		_encoding = encoding;
	}

	@Override
	public File getLocation() {
		return _file;
	}

	public String getEncoding() {
		return _encoding;
	}

	@Override
	public String toString() {
		return _file.getPath();
	}
}
