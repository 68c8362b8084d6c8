// Stand-in for the plug-in framework's integer spinner: a number spinner from min to max.
package com.sybase.sqlanywhere.util;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.JTextComponent;

public class SQLAnyIntegerSpinner extends JSpinner {
	public SQLAnyIntegerSpinner( int value, int min, int max ) {
		super( new SpinnerNumberModel( value, min, max, 1 ) );
	}

	public int getIntValue() {
		return ( (Number) getValue() ).intValue();
	}

	public JTextComponent getTextField() {
		return ( (JSpinner.DefaultEditor) getEditor() ).getTextField();
	}
}
