package com.sybase.mobilink.plugin;

import java.util.EventListener;

// Told when the column widths or the sorting of a mapping editor's header change.
interface MLTableMappingEditorHeaderListener extends EventListener {
	void columnWidthsChanged(MLTableMappingEditorHeaderEvent event);

	void sortingChanged(MLTableMappingEditorHeaderEvent event);
}
