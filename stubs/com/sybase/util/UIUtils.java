// Stand-in for the console library's window helpers.
package com.sybase.util;

import java.awt.Rectangle;
import java.awt.Window;

public class UIUtils {
	/** Text with the mnemonic marker '&' taken out ("&&" stands for a plain '&'). */
	public static String stripMnemonic( String text ) {
		return text == null ? null : text.replaceAll( "&(.)", "$1" );
	}

	/** The character after the mnemonic marker '&', or 0. */
	public static int mnemonicOf( String text ) {
		int i = text == null ? -1 : text.indexOf( '&' );
		return i < 0 || i + 1 >= text.length() || text.charAt( i + 1 ) == '&' ? 0 : Character.toUpperCase( text.charAt( i + 1 ) );
	}

	/** Sets a button's text and mnemonic from a text with a '&' marker. */
	public static void setText( javax.swing.AbstractButton button, String text ) {
		button.setText( stripMnemonic( text ) );
		button.setMnemonic( mnemonicOf( text ) );
	}

	/** Sizes the window if needed and moves it so that it lies on its screen. */
	public static void ensureWindowIsVisible( Window window ) {
		if ( window.getWidth() == 0 || window.getHeight() == 0 ) {
			window.pack();
		}
		Rectangle screen = window.getGraphicsConfiguration().getBounds();
		Rectangle w = window.getBounds();
		w.x = Math.max( screen.x, Math.min( w.x, screen.x + screen.width - w.width ) );
		w.y = Math.max( screen.y, Math.min( w.y, screen.y + screen.height - w.height ) );
		window.setLocation( w.x, w.y );
	}

	// ---- agents: table column widths ----
	/** Sets each column's width to fit its heading and cells, within maxWidth. */
	public static void sizeTableColumnsToFit( javax.swing.JTable table, int maxWidth, int maxRows, int margin ) {
		for ( int c = 0; c < table.getColumnCount(); c++ ) {
			javax.swing.table.TableColumn column = table.getColumnModel().getColumn( c );
			java.awt.Component h = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent( table,
					column.getHeaderValue(), false, false, -1, c );
			int width = h.getPreferredSize().width;
			for ( int r = 0; r < Math.min( table.getRowCount(), maxRows ); r++ ) {
				width = Math.max( width, table.prepareRenderer( table.getCellRenderer( r, c ), r, c ).getPreferredSize().width );
			}
			column.setPreferredWidth( Math.min( maxWidth, width + margin + 8 ) );
		}
	}

	/** Shows the popup menu at the point of the component. */
	public static void showJPopupMenu( javax.swing.JPopupMenu menu, javax.swing.JComponent component, java.awt.Point point ) {
		menu.show( component, point.x, point.y );
	}
}
