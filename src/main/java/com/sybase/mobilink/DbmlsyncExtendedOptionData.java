/*
 * Holds one option's long name, short name, type code and choice list, each set once by the
 * constructor and read back through getters.
 */
package com.sybase.mobilink;

public class DbmlsyncExtendedOptionData
{
	private String _longName;
	private String _shortName;
	private int _type;
	/**
	 * The choice array is stored and returned by reference, not copied; free-form options in the
	 * option table pass null here.
	 */
	private String[] _options;

	public DbmlsyncExtendedOptionData( String longName, String shortName, int type, String[] options )
	{
		_longName = longName;
		_shortName = shortName;
		_type = type;
		_options = options;
	}

	public String getLongName()
	{
		return _longName;
	}
	
	public String getShortName()
	{
		return _shortName;
	}
	
	public int getType()
	{
		return _type;
	}
	
	public String[] getOptions()
	{
		return _options;
	}
}
