package com.sybase.mobilink.plugin;

import java.util.EventObject;

// The column widths or the sorting of a mapping editor's header changed.
class MLTableMappingEditorHeaderEvent extends EventObject {
	MLTableMappingEditorHeaderEvent(Object source) {
		super(source);
	}
}
