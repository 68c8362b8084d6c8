// Stand-in for the plug-in framework's tool bar button description: command id, icon and tool tip.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCToolBarButton;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SQLAnyToolBarButton implements SCToolBarButton {
	private final int _commandId;
	private final Icon _icon;
	private final String _toolTip;

	public SQLAnyToolBarButton( int commandId, ImageIcon icon, String toolTip ) {
		_commandId = commandId;
		_icon = icon;
		_toolTip = toolTip;
	}

	public int getCommandId() { return _commandId; }

	public Icon getIcon() { return _icon; }

	public String getToolTipText() { return _toolTip; }

	private boolean _enabled = true;

	public SQLAnyToolBarButton( int commandId, ImageIcon icon, String toolTip, boolean enabled ) {
		this( commandId, icon, toolTip );
		_enabled = enabled;
	}

	public boolean isEnabled() { return _enabled; }
}
