// Stand-in for the console library's dialog helpers: disables the enabled controls inside a panel and
// enables them again later (the returned cookie remembers which were enabled).
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DialogUtils {
	public static Object disableControls( JPanel panel ) {
		List<Component> disabled = new ArrayList<>();
		disable( panel, disabled );
		return disabled;
	}

	@SuppressWarnings( "unchecked" )
	public static void enableControls( Object cookie ) {
		for ( Component c : (List<Component>) cookie ) {
			c.setEnabled( true );
		}
	}

	private static void disable( Container parent, List<Component> disabled ) {
		for ( Component c : parent.getComponents() ) {
			if ( c.isEnabled() ) {
				c.setEnabled( false );
				disabled.add( c );
			}
			if ( c instanceof Container ) {
				disable( (Container) c, disabled );
			}
		}
	}
}
