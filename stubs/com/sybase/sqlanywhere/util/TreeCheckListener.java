// Stand-in for the plug-in framework's check tree listener: told when the user clicks a node's check box.
package com.sybase.sqlanywhere.util;

public interface TreeCheckListener extends java.util.EventListener {
	void valueChanged( TreeCheckEvent event );
}
