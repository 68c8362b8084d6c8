// Stand-in for the plug-in framework's text area, in its own scroll pane.
package com.sybase.sqlanywhere.util;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SQLAnyTextArea extends JTextArea {
	private final JScrollPane _scrollPane = new JScrollPane( this );

	public SQLAnyTextArea() {
		setLineWrap( true );
		setWrapStyleWord( true );
	}

	public JScrollPane getScrollPane() { return _scrollPane; }
}
