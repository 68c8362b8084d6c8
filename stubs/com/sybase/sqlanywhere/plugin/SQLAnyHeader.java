// Stand-in for the plug-in framework's column heading of a folder's child list: sort-menu text, heading text,
// column id, width and alignment.
package com.sybase.sqlanywhere.plugin;

import javax.swing.SwingConstants;

public class SQLAnyHeader {
	private final String _menuText;
	private final String _text;
	private final int _columnId;
	private final int _width;
	private int _alignment = SwingConstants.LEFT;

	private SQLAnyHeader( String menuText, String text, int columnId, int width ) {
		_menuText = menuText;
		_text = text;
		_columnId = columnId;
		_width = width;
	}

	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width ) {
		return new SQLAnyHeader( menuText, text, columnId, width );
	}

	public void setAlignment( int alignment ) { _alignment = alignment; }

	/** rightAligned: numbers, shown at the right of the column. */
	public static SQLAnyHeader getInstance( String menuText, String text, int columnId, int width, boolean rightAligned ) {
		SQLAnyHeader h = new SQLAnyHeader( menuText, text, columnId, width );
		h.setAlignment( rightAligned ? SwingConstants.RIGHT : SwingConstants.LEFT );
		return h;
	}
}
