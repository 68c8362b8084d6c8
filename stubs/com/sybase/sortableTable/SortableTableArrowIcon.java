// Stand-in for the sortable-table library's sort arrows: small up and down triangles.
package com.sybase.sortableTable;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Fills a triangle in the component's foreground colour; ascending points up, descending down.
 */
public class SortableTableArrowIcon implements Icon {
	public static final Icon ICON_ASCENDING = new SortableTableArrowIcon( true );
	public static final Icon ICON_DESCENDING = new SortableTableArrowIcon( false );
	private final boolean _up;

	private SortableTableArrowIcon( boolean up ) {
		_up = up;
	}

	public void paintIcon( Component c, Graphics g, int x, int y ) {
		g.setColor( c.getForeground() );
		g.fillPolygon( new int[] { x, x + 8, x + 4 }, _up ? new int[] { y + 6, y + 6, y + 2 } : new int[] { y + 2, y + 2, y + 6 }, 3 );
	}

	public int getIconWidth() {
		return 9;
	}

	public int getIconHeight() {
		return 8;
	}
}
