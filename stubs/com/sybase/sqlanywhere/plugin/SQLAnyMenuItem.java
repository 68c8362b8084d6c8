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
		this( -1, (ImageIcon) null, null, null );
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

	// ---- sync models: items without icon, items with a shortcut ----
	public SQLAnyMenuItem( int commandId, String name, String hint ) {
		this( commandId, null, name, hint );
	}

	public SQLAnyMenuItem( int commandId, ImageIcon icon, String name, String hint, javax.swing.KeyStroke accelerator ) {
		this( commandId, icon, name, hint );
	}

	// ---- sync model editors: radio (style 3) and check (style 4) items with a selected state; accelerators ----
	private int _style;
	private boolean _selected;

	public SQLAnyMenuItem( int style, int commandId, ImageIcon icon, String name, String hint ) {
		this( commandId, icon, name, hint );
		_style = style;
	}

	public SQLAnyMenuItem( int style, int commandId, String name, String hint ) {
		this( style, commandId, null, name, hint );
	}

	public SQLAnyMenuItem( int commandId, String name, String hint, javax.swing.KeyStroke accelerator ) {
		this( commandId, null, name, hint, accelerator );
	}

	public int getStyle() { return _style; }

	public boolean isSelected() { return _selected; }

	public void setSelected( boolean selected ) { _selected = selected; }
}
