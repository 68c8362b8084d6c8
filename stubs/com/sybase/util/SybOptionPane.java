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

	/** Test mode: when set, showConfirmDialog returns this function's answer to the message (e.g. a panel) instead of showing it. */
	public static java.util.function.ToIntFunction<Object> confirmDriver;

	public static int showConfirmDialog( java.awt.Component parent, Object message, String title, int optionType ) {
		return showConfirmDialog( parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE );
	}

	/** Shown through the console (which records it in its test mode). */
	public static void showMessageDialog( java.awt.Component parent, Object message, String title, int messageType ) {
		Window w = parent instanceof Window || parent == null ? (Window) parent
				: javax.swing.SwingUtilities.getWindowAncestor( parent );
		com.sybase.sqlanywhere.plugin.SQLAnySupport.getViewerSupport().showMessage( w, String.valueOf( message ),
				messageType, JOptionPane.DEFAULT_OPTION );
	}

	// ---- agents: confirm dialogs over a panel, input with an initial value ----
	public static int showConfirmDialog( java.awt.Component parent, Object message, String title, int optionType,
			int messageType ) {
		int answer = confirmDriver != null ? confirmDriver.applyAsInt( message )
				: JOptionPane.showConfirmDialog( parent, message, title, optionType, messageType );
		// a dialog closed with its close box or Esc answers as Cancel
		return answer == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : answer;
	}

	public static String showInputDialog( java.awt.Component parent, String message, String initialValue ) {
		if ( testDriver != null ) {
			return (String) testDriver.apply( message );
		}
		return JOptionPane.showInputDialog( parent, message, initialValue );
	}
}
