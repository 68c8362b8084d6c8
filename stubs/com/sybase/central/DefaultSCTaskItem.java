// Stand-in for the host console's API: plain task item.
package com.sybase.central;

import javax.swing.Icon;

public class DefaultSCTaskItem implements SCTaskItem {
	private final int _commandId;
	private final String _text;
	private final Icon _icon;

	public DefaultSCTaskItem( int commandId, String text, Icon icon, Object clientProperty ) {
		_commandId = commandId;
		_text = text;
		_icon = icon;
	}

	public int getCommandId() { return _commandId; }

	public String getText() { return _text; }

	public Icon getIcon() { return _icon; }
}
