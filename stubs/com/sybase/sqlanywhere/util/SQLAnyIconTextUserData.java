// Stand-in for the plug-in framework's list item with an icon: a text with an icon and user data.
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;

public class SQLAnyIconTextUserData extends SQLAnyTextUserData {
	private final Icon _icon;

	public SQLAnyIconTextUserData( Icon icon, String text, Object userData ) {
		super( text, userData );
		_icon = icon;
	}

	public Icon getIcon() {
		return _icon;
	}
}
