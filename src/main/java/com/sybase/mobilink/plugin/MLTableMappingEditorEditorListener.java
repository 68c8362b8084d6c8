package com.sybase.mobilink.plugin;

import java.util.EventListener;

// Told about the edits of the table mapping editor; the "...ing" calls may refuse an edit by returning false.
interface MLTableMappingEditorEditorListener extends EventListener {
	boolean editingCommitting(MLTableMappingEditorEditorEvent event);

	void editingCommitted(MLTableMappingEditorEditorEvent event);

	boolean editingReverting(MLTableMappingEditorEditorEvent event);

	void editingReverted(MLTableMappingEditorEditorEvent event);
}
