// Stand-in for the plug-in framework's base tree item: display name, parent, context menu.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class SQLAnyBaseItem implements SCItem4 {
	protected SQLAnyMenu _contextMenu;
	private String _displayName;
	private SQLAnyBaseContainer _parent;

	public SQLAnyBaseItem( String displayName, SQLAnyBaseContainer parent ) {
		_displayName = displayName;
		_parent = parent;
	}

	/** The text of the first column (getDisplayName(0)). */
	public String getDisplayName() {
		return getDisplayName( 0 );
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
}
