// Stand-in for the plug-in framework's cell value: an icon and a text shown for an object (the user data).
package com.sybase.sqlanywhere.util;

import java.util.Objects;

import javax.swing.Icon;

public class SQLAnyIconTextUserData implements Comparable<SQLAnyIconTextUserData> {
	private final Icon _icon;
	private final String _text;
	private final Object _userData;

	public SQLAnyIconTextUserData( Icon icon, String text, Object userData ) {
		_icon = icon;
		_text = text;
		_userData = userData;
	}

	public Icon getIcon() { return _icon; }

	public Object getUserData() { return _userData; }

	public String toString() { return _text; }

	public int compareTo( SQLAnyIconTextUserData o ) { return _text.compareToIgnoreCase( o._text ); }

	public boolean equals( Object o ) {
		return o instanceof SQLAnyIconTextUserData && _text.equals( ( (SQLAnyIconTextUserData) o )._text )
				&& Objects.equals( _userData, ( (SQLAnyIconTextUserData) o )._userData );
	}

	public int hashCode() { return _text.hashCode(); }

	/** The user data of a cell value, or the value itself. */
	public static Object userDataOf( Object value ) {
		return value instanceof SQLAnyIconTextUserData ? ( (SQLAnyIconTextUserData) value ).getUserData() : value;
	}
}
