package com.sybase.mobilink.plugin;

import java.util.EventObject;

// An edit of a table mapping editor (committing, reverting, ...).
class MLTableMappingEditorEditorEvent extends EventObject {
	MLTableMappingEditorEditorEvent(MLTableMappingEditor source) {
		super(source);
	}
}
