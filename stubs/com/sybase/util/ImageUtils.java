// Stand-in for the console library's image helpers: an icon with a "new" mark (a small plus) drawn over it.
package com.sybase.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageUtils {
	public static ImageIcon addNewOverlay( ImageIcon icon ) {
		int w = Math.max( icon.getIconWidth(), 8 ), h = Math.max( icon.getIconHeight(), 8 );
		BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		icon.paintIcon( null, g, 0, 0 );
		g.setColor( new Color( 0, 150, 0 ) );
		g.fillRect( 0, 2, 7, 3 );
		g.fillRect( 2, 0, 3, 7 );
		g.dispose();
		return new ImageIcon( image );
	}
}
