// Stand-in for the plug-in framework's base tree folder: holds items, opens lazily through populate().
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SQLAnyBaseContainer extends SQLAnyBaseItem implements SCContainer {
	protected SQLAnyMenu _creationMenu;
	protected SQLAnyToolBarButton[] _creationToolBar;
	protected Object[] _detailsPanels;
	private final boolean _expandable;
	private final List<SCItem> _items = new ArrayList<>();
	private boolean _opened;

	/** expandable: the folder shows sub-folders in the tree. */
	public SQLAnyBaseContainer( String displayName, boolean expandable, SQLAnyBaseContainer parent ) {
		super( displayName, parent );
		_expandable = expandable;
	}

	public boolean isExpandable() {
		return _expandable;
	}

	public boolean open() {
		try {
			populate();
			return true;
		} catch ( SQLAnyException e ) {
			SQLAnySupport.getViewerSupport().showMessage( null, e.getMessage(), JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION );
			return false;
		}
	}

	/** Loads the items; subclasses fill the folder with addItem and then call setOpened(true). */
	public void populate() throws SQLAnyException {
		setOpened( true );
	}

	public boolean isOpened() {
		return _opened;
	}

	public void setOpened( boolean opened ) {
		_opened = opened;
	}

	public void addItem( SCItem item ) {
		_items.add( item );
	}

	public void clearItems() {
		_items.clear();
	}

	public Enumeration getItems() {
		return Collections.enumeration( new ArrayList<>( _items ) );
	}

	/** Loads the items again and lets the console show them. */
	public void refresh() {
		close();
		clearItems();
		if ( open() ) {
			SQLAnySupport.getViewerSupport().refreshItem( this );
		}
	}

	/** Selects this folder in the console. */
	public void select() {
		SQLAnySupport.getViewerSupport().selectItem( this );
	}

	public Object[] getDetailsPanels( JFrame frame ) {
		return _detailsPanels;
	}

	public SCToolBarButton[] getCreationToolBarButtons() {
		return _creationToolBar;
	}

	public void releaseResources() {
		for ( SCItem item : _items ) {
			if ( item instanceof SQLAnyBaseItem ) {
				( (SQLAnyBaseItem) item ).releaseResources();
			}
		}
		_items.clear();
		_creationMenu = null;
		_creationToolBar = null;
		_detailsPanels = null;
		super.releaseResources();
	}

	// ---- network shares: headings, sorted adding, finding, removing and selecting items ----
	private int[] _columns;

	/** The child list shows the headings' columns in their order (sortTypes: how each column sorts, unused here). */
	public void setHeadingInfo( SQLAnyHeader[] headings, int[] sortTypes, int sortColumn ) {
		_columns = new int[ headings.length ];
		for ( int i = 0; i < headings.length; i++ ) {
			_columns[ i ] = headings[ i ].getColumnId();
		}
	}

	public int[] getColumnIds() { return _columns; }

	/** Adds the item in its place (by sorting type, then name); show: let the console show it. */
	public void addItem( SCItem item, boolean show ) {
		int i = 0;
		while ( i < _items.size() && compare( _items.get( i ), item ) <= 0 ) {
			i++;
		}
		_items.add( i, item );
		if ( show ) {
			SQLAnySupport.getViewerSupport().refreshItem( this );
		}
	}

	private static int compare( SCItem a, SCItem b ) {
		int sa = a instanceof SQLAnyBaseItem ? ( (SQLAnyBaseItem) a ).getSortingType() : 0;
		int sb = b instanceof SQLAnyBaseItem ? ( (SQLAnyBaseItem) b ).getSortingType() : 0;
		return sa != sb ? Integer.compare( sa, sb ) : a.getDisplayName().compareToIgnoreCase( b.getDisplayName() );
	}

	/** The item with the display name, or null. */
	public Object findItem( String displayName ) {
		for ( SCItem item : _items ) {
			if ( item.getDisplayName().equals( displayName ) ) {
				return item;
			}
		}
		return null;
	}

	public void removeItem( SCItem item ) {
		_items.remove( item );
	}

	public void refreshParent() {
		if ( getParent() != null ) {
			getParent().refresh();
		}
	}

	public void selectInTree( boolean unused ) {
		select();
	}

	// ---- sync models: closing and finding items by name ----
	/** Closes the folder: its items and details panels are made again when it is next opened. */
	public void close() {
		setOpened( false );
		_detailsPanels = null;
	}

	/** Adds the item in its place; select: select it in the console. */
	public void addItem( SCItem item, boolean show, boolean select ) {
		addItem( item, show );
		if ( select ) {
			SQLAnySupport.getViewerSupport().selectItem( item );
		}
	}

	// ---- users: scriptable items, finding and selecting items ----
	private SQLAnyScriptable _scriptable;

	/** scriptable: gives the item's SQL script (getItemScript, copying). */
	public SQLAnyBaseContainer( String displayName, boolean expandable, SQLAnyBaseContainer parent,
			SQLAnyScriptable scriptable ) {
		this( displayName, expandable, parent );
		_scriptable = scriptable;
	}

	public String getItemScript() {
		try {
			return _scriptable == null ? null : _scriptable.getScript();
		} catch ( Exception e ) {
			SQLAnySupport.getViewerSupport().showMessage( null, e.getMessage(), JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION );
			return null;
		}
	}

	/** Opens the folder (as the console's tree does when it shows a folder) and selects it. */
	public void selectInTree() {
		open();
		select();
	}

	public void selectListItem( SCItem item ) {
		SQLAnySupport.getViewerSupport().selectItem( item );
	}

	/** Selects the item of the display name in the console. */
	public void selectTreeItem( String displayName ) throws SQLAnyException {
		Object item = findItem( displayName );
		if ( item == null ) {
			throw new SQLAnyException( displayName, null );
		}
		SQLAnySupport.getViewerSupport().selectItem( (SCItem) item );
	}

	// ---- agents: creation menu ----
	public com.sybase.central.SCMenu getCreationMenu() {
		return _creationMenu;
	}

	/** The item with the display name (the folder is opened first), or null. */
	public Object getItem( String displayName ) throws SQLAnyException {
		if ( !isOpened() ) {
			populate();
		}
		return findItem( displayName );
	}
}
