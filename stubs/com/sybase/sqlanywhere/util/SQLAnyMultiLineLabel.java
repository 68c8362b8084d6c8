// Stand-in for the plug-in framework's multi-line label: a read-only wrapping text area that looks like a label.
package com.sybase.sqlanywhere.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SQLAnyMultiLineLabel extends JTextArea {
	public SQLAnyMultiLineLabel( String text ) {
		super( text );
		setEditable( false );
		setFocusable( false );
		setOpaque( false );
		setLineWrap( true );
		setWrapStyleWord( true );
		setFont( UIManager.getFont( "Label.font" ) );
	}
}
