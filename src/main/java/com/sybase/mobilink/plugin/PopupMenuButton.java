package com.sybase.mobilink.plugin;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JTable;

// The small "..." button shown in a mapping editor cell that opens the cell's popup menu.
class PopupMenuButton extends JButton {
	private final JTable _parentTable;

	PopupMenuButton(JTable parentTable) {
		super("...");
		_parentTable = parentTable;
		setMargin(new Insets(0, 2, 0, 2));
		setFocusable(false);
	}

	Object getParentTable() {
		return _parentTable;
	}
}
