// Stand-in for the plug-in framework's SQL text editor: an editor pane for plain text in its own scroll pane.
package com.sybase.sqlanywhere.util;

import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class SQLAnyEditor extends JEditorPane {
	private JScrollPane _scrollPane;

	public SQLAnyEditor() {
		super( "text/plain", "" );
		setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
	}

	public JScrollPane getScrollPane() {
		if ( _scrollPane == null ) _scrollPane = new JScrollPane( this );
		return _scrollPane;
	}

	public void destroy() {
		_scrollPane = null;
	}
}
