/*
 * Wraps a file with a separately stored, changeable name; getName returns that name while getPath
 * still reads the wrapped file.
 */
package com.sybase.mobilink;

import java.io.File;

public class NetworkShare extends FileSystemObject
{
	private String _name;
	
	public NetworkShare( String name, File file )
	{
		super( file );
		
		_name = name;
	}
	
	public String getPath()
	{
		return _file.getPath();
	}
	
	@Override
	public String getName()
	{
		return _name;
	}
	
	public void setName( String name )
	{
		_name = name;
	}
}
