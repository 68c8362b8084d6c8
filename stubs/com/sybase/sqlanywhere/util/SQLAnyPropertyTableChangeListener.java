// Stand-in for the plug-in framework's listener of property table edits.
package com.sybase.sqlanywhere.util;

public interface SQLAnyPropertyTableChangeListener {
	void valueChanged( SQLAnyPropertyTableChangeEvent event );
}
