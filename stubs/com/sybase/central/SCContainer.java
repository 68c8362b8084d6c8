// Stand-in for the host console's API: an item that holds items (a folder of the tree).
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.JFrame;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;

public interface SCContainer extends SCItem {
	/** Loads the children if not loaded yet; false when they could not be loaded. */
	boolean open();

	Enumeration getItems();

	/** True when the container shows sub-folders in the tree. */
	boolean isExpandable();

	/** Panels shown beside the child list when the container is selected (a Component is shown as a tab, anything else as the child list titled by its text). */
	Object[] getDetailsPanels( JFrame frame );

	SCToolBarButton[] getCreationToolBarButtons();

	/** The drop action (DnDConstants) the folder accepts for the transfers, ACTION_NONE when it takes none. */
	default int queryDropItems( int allowedActions, DataFlavor[] flavors, Enumeration transferables ) {
		return DnDConstants.ACTION_NONE;
	}

	/** Ids of the columns of the child list (null: the items' names only). */
	default int[] getColumnIds() {
		return null;
	}
}
