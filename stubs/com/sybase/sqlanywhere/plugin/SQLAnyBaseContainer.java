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
		setOpened( false );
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
}
