// Stand-in for the plug-in framework's integer field: a text field that takes only digits.
package com.sybase.sqlanywhere.util;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class SQLAnyIntegerTextField extends JTextField {
	public SQLAnyIntegerTextField( int columns ) {
		super( columns );
		( (AbstractDocument) getDocument() ).setDocumentFilter( new DocumentFilter() {
			public void insertString( FilterBypass fb, int offset, String text, AttributeSet attr ) throws BadLocationException {
				replace( fb, offset, 0, text, attr );
			}

			public void replace( FilterBypass fb, int offset, int length, String text, AttributeSet attr ) throws BadLocationException {
				if ( text == null || text.chars().allMatch( Character::isDigit ) ) {
					super.replace( fb, offset, length, text, attr );
				}
			}
		} );
	}

	/** The number entered, or 0 when the field is empty or the number is too large. */
	public int getValue() {
		try {
			return Integer.parseInt( getText() );
		} catch ( NumberFormatException e ) {
			return 0;
		}
	}

	public void setValue( int value ) {
		setText( Integer.toString( value ) );
	}
}
