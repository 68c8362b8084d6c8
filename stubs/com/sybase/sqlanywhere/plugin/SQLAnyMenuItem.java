// Stand-in for the plug-in framework's menu item: a command id with text, hint and icon; no id makes a separator.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenuItem;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SQLAnyMenuItem implements SCMenuItem {
	private final int _commandId;
	private final Icon _icon;
	private final String _name;
	private final String _hint;
	private boolean _enabled = true;

	public SQLAnyMenuItem() {
		this( -1, null, null, null );
	}

	public SQLAnyMenuItem( int commandId, ImageIcon icon, String name, String hint ) {
		_commandId = commandId;
		_icon = icon;
		_name = name;
		_hint = hint;
	}

	public boolean isSeparator() { return _name == null; }

	public int getCommandId() { return _commandId; }

	public String getName() { return _name; }

	public String getHint() { return _hint; }

	public Icon getIcon() { return _icon; }

	public boolean isEnabled() { return _enabled; }

	public void setEnabled( boolean enabled ) { _enabled = enabled; }

	public SQLAnyMenuItem( int commandId, ImageIcon icon, String name, String hint, Object unused, boolean enabled ) {
		this( commandId, icon, name, hint );
		_enabled = enabled;
	}
}
