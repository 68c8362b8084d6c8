// Stand-in for the plug-in framework's base tree item: display name, parent, context menu.
package com.sybase.sqlanywhere.plugin;

import java.awt.datatransfer.StringSelection;
import java.awt.Toolkit;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import com.sybase.central.viewer.TransferableSCItem;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;

public class SQLAnyBaseItem implements SCItem4 {
	protected SQLAnyMenu _contextMenu;
	private String _displayName;
	private SQLAnyBaseContainer _parent;

	public SQLAnyBaseItem( String displayName, SQLAnyBaseContainer parent ) {
		_displayName = displayName;
		_parent = parent;
	}

	/** The item's name (subclasses give their column texts by getDisplayName(int)). */
	public String getDisplayName() {
		return _displayName;
	}

	public String getDisplayName( int column ) {
		return column == 0 ? _displayName : null;
	}

	public void setDisplayName( String displayName ) {
		_displayName = displayName;
	}

	public SQLAnyBaseContainer getParent() {
		return _parent;
	}

	/** The nearest ancestor (or this item) that is an instance of the class, or null. */
	public Object getAncestor( Class<?> type ) {
		for ( SQLAnyBaseItem item = this; item != null; item = item.getParent() ) {
			if ( type.isInstance( item ) ) {
				return item;
			}
		}
		return null;
	}

	public Icon getImage( boolean open ) {
		return null;
	}

	public SCMenu getContextMenu( boolean inTree, Enumeration selectedItems ) {
		return _contextMenu;
	}

	public void onCommand( JFrame frame, int commandId, Enumeration selectedItems, int state ) {
	}

	public void releaseResources() {
		_contextMenu = null;
		_parent = null;
	}

	// ---- network shares: deleting, removing, redisplaying, pasting items ----
	private int _sortingType;

	/** Deletes the selected items (or the items they wrap) after asking: see deleteItems(JFrame, ArrayList, boolean). */
	public void deleteItems( JFrame frame, Enumeration selectedItems ) {
		ArrayList<Object> items = new ArrayList<>();
		while ( selectedItems.hasMoreElements() ) {
			Object o = selectedItems.nextElement();
			items.add( o instanceof TransferableSCItem ? ( (TransferableSCItem) o ).getSCItem() : o );
		}
		deleteItems( frame, items, true );
	}

	public void deleteItems( JFrame frame, ArrayList items, boolean confirm ) {
	}

	/** Takes the item out of its folder and the console. */
	public void remove() {
		SQLAnyBaseContainer parent = getParent();
		if ( parent != null ) {
			parent.removeItem( this );
			SQLAnySupport.getViewerSupport().refreshItem( parent );
		}
		releaseResources();
	}

	/** Shows the item's texts again. */
	public void redisplay() {
		SQLAnySupport.getViewerSupport().refreshItem( getParent() != null ? getParent() : this );
	}

	/** Items of a lower sorting type come first in their folder. */
	public void setSortingType( int sortingType ) { _sortingType = sortingType; }

	public int getSortingType() { return _sortingType; }

	/** The transfer's flavor whose representation class is named in classNames, or null. */
	public static DataFlavor findPastableDataFlavor( SQLAnyBaseContainer target, Transferable transferable,
			String[] classNames, Object unused ) {
		for ( DataFlavor flavor : transferable.getTransferDataFlavors() ) {
			if ( Arrays.asList( classNames ).contains( flavor.getRepresentationClass().getName() ) ) {
				return flavor;
			}
		}
		return null;
	}

	// ---- users: copying items as scripts ----
	/** The SQL script that creates the item, or null. */
	public String getItemScript() {
		return null;
	}

	/** Puts the scripts of the selected items on the clipboard. */
	public void copyItems( JFrame frame, Enumeration selectedItems ) {
		StringBuilder sb = new StringBuilder();
		while ( selectedItems.hasMoreElements() ) {
			Object item = selectedItems.nextElement();
			String script = item instanceof SQLAnyBaseItem ? ( (SQLAnyBaseItem) item ).getItemScript() : null;
			if ( script != null ) {
				sb.append( script );
			}
		}
		StringSelection text = new StringSelection( sb.toString() );
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( text, text );
	}

	// ---- agents: task lists of an item ----
	public com.sybase.central.SCTaskList[] getSCTaskLists() {
		return null;
	}

	// ---- sync models: selecting, batch commands, notifications ----
	/** Selects the item in the console. */
	public void select( byte unused ) {
		SQLAnySupport.getViewerSupport().selectItem( this );
	}

	/** True when the command may run on several selected items at once. */
	public boolean isOkToBatch( int commandId ) {
		return commandId == 106;
	}

	/** The console tells the item of an event (e.g. 203 selected, 204/206 left); false vetoes it. */
	public boolean onNotify( JFrame frame, int event, Enumeration selectedItems, int param ) {
		return true;
	}

	// ---- sync model editors: the popup menu an item builds (beside its context menu) ----
	protected SQLAnyMenu _popupMenu;
}
