// Stand-in for the plug-in framework's column heading of a folder's child list (sort-menu text, heading text,
// column id, width, alignment); the stand-in console shows the columns named by setHeadingInfo without headings.
package com.sybase.sqlanywhere.plugin;

public class SQLAnyHeader {
	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width ) {
		return new SQLAnyHeader();
	}

	public void setAlignment( int alignment ) {
	}

	/** rightAligned: numbers, shown at the right of the column. */
	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width, boolean rightAligned ) {
		return new SQLAnyHeader();
	}
}
