// Stand-in for the console library's push button.
package com.sybase.util;

import javax.swing.JButton;

public class SybButton extends JButton {
	public SybButton( String text ) {
		UIUtils.setText( this, text );
	}
}
