// Stand-in for the console library's radio button.
package com.sybase.util;

import javax.swing.JRadioButton;

public class SybRadioButton extends JRadioButton {
	public SybRadioButton( String text ) {
		UIUtils.setText( this, text );
	}

	// ---- sync model editors: a button without text (an invisible group member) ----
	public SybRadioButton() {
	}
}
