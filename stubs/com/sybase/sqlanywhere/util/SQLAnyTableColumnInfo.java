// Stand-in for the plug-in framework's table column description: heading and its tool tip.
package com.sybase.sqlanywhere.util;

public class SQLAnyTableColumnInfo {
	final String _name, _toolTip;

	public SQLAnyTableColumnInfo( String name, String toolTip ) {
		_name = name;
		_toolTip = toolTip;
	}
}
