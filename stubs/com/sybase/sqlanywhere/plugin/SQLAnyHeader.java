// Stand-in for the plug-in framework's column heading of a folder's child list (sort-menu text, heading text,
// column id, width, alignment); the stand-in console shows the headings' columns (by column id) without headings.
package com.sybase.sqlanywhere.plugin;

public class SQLAnyHeader {
	private final int _columnId;

	private SQLAnyHeader( int columnId ) {
		_columnId = columnId;
	}

	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width ) {
		return new SQLAnyHeader( columnId );
	}

	public void setAlignment( int alignment ) {
	}

	/** rightAligned: numbers, shown at the right of the column. */
	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width, boolean rightAligned ) {
		return new SQLAnyHeader( columnId );
	}

	public int getColumnId() {
		return _columnId;
	}
}
