// Stand-in for the plug-in framework's SQL editor: a monospaced text area in its own scroll pane.
package com.sybase.sqlanywhere.util;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SQLAnyEditor extends JTextArea {
	private final JScrollPane _scrollPane = new JScrollPane( this );

	public SQLAnyEditor() {
		setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
		setTabSize( 4 );
	}

	public JScrollPane getScrollPane() { return _scrollPane; }

	public void destroy() {
	}
}
