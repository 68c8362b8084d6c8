// Stand-in for the console library's window helpers.
package com.sybase.util;

import java.awt.Rectangle;
import java.awt.Window;

public class UIUtils {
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
}
