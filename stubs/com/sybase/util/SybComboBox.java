// Stand-in for the console library's combo box (the framework's combo box derives from it).
package com.sybase.util;

import javax.swing.JComboBox;

public class SybComboBox extends JComboBox {
	public SybComboBox( Object[] items ) {
		super( items );
	}

	public SybComboBox() {
	}
}
