// Stand-in for the plug-in framework's list item: a text with user data (an icon-text item without icon).
package com.sybase.sqlanywhere.util;

public class SQLAnyTextUserData extends SQLAnyIconTextUserData {
	public SQLAnyTextUserData( String text, Object userData ) {
		super( null, text, userData );
	}
}
