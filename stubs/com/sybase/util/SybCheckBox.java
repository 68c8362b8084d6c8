// Stand-in for the console library's check box.
package com.sybase.util;

import javax.swing.JCheckBox;

public class SybCheckBox extends JCheckBox {
	public SybCheckBox( String text ) {
		UIUtils.setText( this, text );
	}
}
