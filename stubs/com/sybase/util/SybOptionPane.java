// Stand-in for the console library's option pane: JOptionPane dialogs; testDriver (tests) answers input
// dialogs from their message instead of showing them.
package com.sybase.util;

import java.awt.Window;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SybOptionPane {
	/** Test mode: when set, showInputDialog returns this function's answer to the message (null = cancel). */
	public static Function<String, Object> testDriver;

	public static Object showInputDialog( Window parent, String message, String title, int messageType, Icon icon,
			Object[] selectionValues, String initialValue ) {
		if ( testDriver != null ) {
			return testDriver.apply( message );
		}
		return JOptionPane.showInputDialog( parent, message, title, messageType, icon, selectionValues, initialValue );
	}
}
