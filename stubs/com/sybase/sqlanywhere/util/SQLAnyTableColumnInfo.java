// Stand-in for the plug-in framework's table column description: its heading (the tool tip is not shown).
package com.sybase.sqlanywhere.util;

public class SQLAnyTableColumnInfo {
	final String _name;

	public SQLAnyTableColumnInfo( String name, String toolTip ) {
		_name = name;
	}
}
