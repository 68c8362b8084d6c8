// Stand-in for the plug-in framework's grid-bag panel: a JPanel with a GridBagLayout and one-call add.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SQLAnyGridBagPanel extends JPanel {
	/** margin: the empty border around the panel's content. */
	public SQLAnyGridBagPanel( Insets margin ) {
		super( new GridBagLayout() );
		setBorder( BorderFactory.createEmptyBorder( margin.top, margin.left, margin.bottom, margin.right ) );
	}

	public void add( Component c, int x, int y, int width, int height, double weightX, double weightY, int anchor,
			int fill, Insets insets ) {
		add( c, x, y, width, height, weightX, weightY, anchor, fill, insets, 0, 0 );
	}

	public void add( Component c, int x, int y, int width, int height, double weightX, double weightY, int anchor,
			int fill, Insets insets, int padX, int padY ) {
		add( c, new GridBagConstraints( x, y, width, height, weightX, weightY, anchor, fill, insets, padX, padY ) );
	}
}
