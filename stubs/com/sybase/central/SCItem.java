// Stand-in for the host console's API: an object shown in the console's tree or list.
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface SCItem {
	String getDisplayName();

	Icon getImage( boolean open );

	SCMenu getContextMenu( boolean inTree, Enumeration selectedItems );

	void onCommand( JFrame frame, int commandId, Enumeration selectedItems, int state );

	/** The console tells the item of an event (203 selected, 204 left, 206 closed); false vetoes it. */
	default boolean onNotify( JFrame frame, int event, Enumeration selectedItems, int param ) {
		return true;
	}

	/** Bits of the viewer tool bar buttons to enable, given the items on the clipboard (null: none). */
	default int getEnabledViewerToolBarButtons( Enumeration transferables ) {
		return 0;
	}

	/** The item's text in a column of its folder's child list. */
	default String getDisplayName( int column ) {
		return getDisplayName();
	}
}
