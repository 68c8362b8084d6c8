// Stand-in for the plug-in framework's password field.
package com.sybase.sqlanywhere.util;

import java.awt.Dimension;

import javax.swing.JPasswordField;

public class SQLAnyPasswordField extends JPasswordField {
	public void setPreferredWidth( int width ) {
		setPreferredSize( new Dimension( width, getPreferredSize().height ) );
	}

	public String getPasswordString() {
		return new String( getPassword() );
	}
}
