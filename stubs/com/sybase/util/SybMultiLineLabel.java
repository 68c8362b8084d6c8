// Stand-in for the console library's multi-line label: a read-only wrapping text that looks like a label.
package com.sybase.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SybMultiLineLabel extends JTextArea {
	public SybMultiLineLabel( String text ) {
		super( UIUtils.stripMnemonic( text ) );
		setEditable( false );
		setFocusable( false );
		setOpaque( false );
		setLineWrap( true );
		setWrapStyleWord( true );
		setFont( UIManager.getFont( "Label.font" ) );
		setBorder( null );
	}

	public void setText( String text ) {
		super.setText( UIUtils.stripMnemonic( text ) );
	}

	public SybMultiLineLabel() {
		this( "" );
	}

	// ---- deploy wizard ----
	/** Names the component this label describes (as a label does: the component's "labeledBy" property). */
	public void setLabelFor( java.awt.Component c ) {
		if ( c instanceof javax.swing.JComponent ) ( (javax.swing.JComponent) c ).putClientProperty( "labeledBy", this );
	}
}
