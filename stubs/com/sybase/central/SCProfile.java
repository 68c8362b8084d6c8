// Stand-in for the host console's API: a plug-in's settings, kept as strings in a properties file.
package com.sybase.central;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class SCProfile {
	private final File _file;
	private final Properties _values = new Properties();

	public SCProfile( File file ) {
		_file = file;
		if ( file.isFile() ) {
			try ( InputStream in = new FileInputStream( file ) ) {
				_values.load( in );
			} catch ( IOException e ) {
				throw new UncheckedIOException( e );
			}
		}
	}

	public String readString( String key ) {
		return _values.getProperty( key );
	}

	public void writeString( String key, String value ) {
		if ( value == null ) {
			_values.remove( key );
		} else {
			_values.setProperty( key, value );
		}
		_file.getAbsoluteFile().getParentFile().mkdirs();
		try ( OutputStream out = new FileOutputStream( _file ) ) {
			_values.store( out, null );
		} catch ( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}
}
