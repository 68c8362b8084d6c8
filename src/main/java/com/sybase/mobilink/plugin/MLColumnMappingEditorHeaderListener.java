package com.sybase.mobilink.plugin;

import java.util.EventListener;

// Told when the column widths or the sorting of a mapping editor's header change.
interface MLColumnMappingEditorHeaderListener extends EventListener {
	void columnWidthsChanged(MLColumnMappingEditorHeaderEvent event);

	void sortingChanged(MLColumnMappingEditorHeaderEvent event);
}
