package com.sybase.mobilink.plugin;

import java.util.EventListener;

import javax.swing.JComponent;

// Told when a popup menu is asked for in a mapping editor: with the mouse, or with the menu button of a cell.
interface MLTableMappingEditorPopupListener extends EventListener {
	void popupMenuRequested(MLTableMappingEditorPopupEvent event);

	void popupMenuRequested(JComponent component);
}
