// Stand-in for the plug-in framework's menu: a named list of menu items and sub-menus.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenu;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SQLAnyMenu implements SCMenu {
	private final Icon _icon;
	private final String _name;
	private final List<Object> _items = new ArrayList<>();

	public SQLAnyMenu() {
		this( null, null );
	}

	public SQLAnyMenu( String name ) {
		this( null, name );
	}

	public SQLAnyMenu( ImageIcon icon, String name ) {
		_icon = icon;
		_name = name;
	}

	public void addItem( SQLAnyMenuItem item ) {
		_items.add( item );
	}

	public void addItem( SQLAnyMenu menu ) {
		_items.add( menu );
	}

	public String getName() { return _name; }

	public Icon getIcon() { return _icon; }

	public Object[] getMenuItems() { return _items.toArray(); }
}
