// Stand-in for the plug-in framework's helper that makes radio buttons exclusive.
package com.sybase.sqlanywhere.util;

import com.sybase.util.SybRadioButton;

import javax.swing.ButtonGroup;

public class SQLAnyButtonGroup {
	public static void createButtonGroup( SybRadioButton[] buttons ) {
		ButtonGroup group = new ButtonGroup();
		for ( SybRadioButton b : buttons ) {
			group.add( b );
		}
	}
}
