// Stand-in for the plug-in framework's list item: a text with user data; shown as the text, ordered by it.
package com.sybase.sqlanywhere.util;

public class SQLAnyTextUserData implements Comparable<SQLAnyTextUserData> {
	private final String _text;
	private final Object _userData;

	public SQLAnyTextUserData( String text, Object userData ) {
		_text = text;
		_userData = userData;
	}

	public String getText() {
		return _text;
	}

	public Object getUserData() {
		return _userData;
	}

	public String toString() {
		return _text;
	}

	public int compareTo( SQLAnyTextUserData o ) {
		int c = String.CASE_INSENSITIVE_ORDER.compare( _text, o._text );
		return c != 0 ? c : _text.compareTo( o._text );
	}
}
