// Stand-in for the host console's API: the viewer services the console hands to a details panel.
package com.sybase.central;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public interface SCViewerManager {
	JFrame getViewerFrame();

	/** The menu items of the selected details items' context menu (null entries are separators). */
	JMenuItem[] buildContextMenuItems();

	void setPopupMenu( JPopupMenu menu );

	/** Tells the console which items are selected inside the details panel (null: none). */
	void setSelectedDetailsItems( SCItem[] items );

	void startWait();

	void endWait();
}
