// Stand-in for the plug-in framework's property cell value: a value (of a kind the framework
// draws its own way), with its choices (or null).
package com.sybase.sqlanywhere.util;

public class SQLAnyPropertyData {
	private String _value;
	private final String[] _options;

	public SQLAnyPropertyData( int type, String value, String[] options ) {
		_value = value == null ? "" : value;
		_options = options;
	}

	public String[] getOptions() { return _options; }

	public void setValue( String value ) { _value = value; }

	public String toString() { return _value; }
}
