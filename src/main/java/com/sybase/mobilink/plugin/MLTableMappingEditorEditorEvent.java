package com.sybase.mobilink.plugin;

import java.util.EventObject;

// An edit of a table mapping editor row (starting, committing, reverting, ...).
class MLTableMappingEditorEditorEvent extends EventObject {
	private final int _row;

	MLTableMappingEditorEditorEvent(MLTableMappingEditor source, int row) {
		super(source);
		_row = row;
	}

	int getRow() {
		return _row;
	}
}
