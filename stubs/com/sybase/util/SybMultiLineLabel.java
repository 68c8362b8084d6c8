// Stand-in for the console library's multi-line label: wrapped, read-only text.
package com.sybase.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SybMultiLineLabel extends JTextArea {
	public SybMultiLineLabel( String text ) {
		super( UIUtils.stripMnemonic( text ) );
		setEditable( false );
		setFocusable( false );
		setLineWrap( true );
		setWrapStyleWord( true );
		setOpaque( false );
		setFont( UIManager.getFont( "Label.font" ) );
	}

	public void setText( String text ) {
		super.setText( UIUtils.stripMnemonic( text ) );
	}
}
