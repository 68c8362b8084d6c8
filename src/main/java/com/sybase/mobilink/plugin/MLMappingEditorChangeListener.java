package com.sybase.mobilink.plugin;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

// Told by the mapping editor when its current editor or its menu state changes.
interface MLMappingEditorChangeListener extends EventListener {
	void currentEditorChanged(ChangeEvent event);

	void menuStateChanged(ChangeEvent event);
}
