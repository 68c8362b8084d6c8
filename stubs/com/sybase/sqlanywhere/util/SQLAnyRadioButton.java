// Stand-in for the plug-in framework's radio button.
package com.sybase.sqlanywhere.util;

import javax.swing.JRadioButton;

public class SQLAnyRadioButton extends JRadioButton {
	public SQLAnyRadioButton( String text ) {
		com.sybase.util.UIUtils.setText( this, text );
	}
}
