// Stand-in for the plug-in framework's property cell value: a value of a type, with its choices (or null).
package com.sybase.sqlanywhere.util;

public class SQLAnyPropertyData {
	private final int _type;	// the kind of value (the framework draws each kind its own way)
	private String _value;
	private final String[] _options;

	public SQLAnyPropertyData( int type, String value, String[] options ) {
		_type = type;
		_value = value == null ? "" : value;
		_options = options;
	}

	public String[] getOptions() { return _options; }

	public void setValue( String value ) { _value = value; }

	public String toString() { return _value; }
}
