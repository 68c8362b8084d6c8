package com.sybase.mobilink.plugin;

import java.awt.event.MouseEvent;
import java.util.EventObject;

// A popup menu was asked for with the mouse in a mapping editor.
class MLColumnMappingEditorPopupEvent extends EventObject {
	private final MouseEvent _mouseEvent;

	MLColumnMappingEditorPopupEvent(Object source, MouseEvent mouseEvent) {
		super(source);
		_mouseEvent = mouseEvent;
	}

	MouseEvent getMouseEvent() {
		return _mouseEvent;
	}
}
