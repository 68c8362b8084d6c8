// Stand-in for the console library's search field: a text field that fires its action on each edit.
package com.sybase.searchfield;


import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JTextField {
	public SearchField() {
		super( 15 );
		getDocument().addDocumentListener( new DocumentListener() {
			public void insertUpdate( DocumentEvent e ) { fire(); }

			public void removeUpdate( DocumentEvent e ) { fire(); }

			public void changedUpdate( DocumentEvent e ) { fire(); }
		} );
	}

	public boolean isEmpty() {
		return getText().isEmpty();
	}

	private void fire() {
		fireActionPerformed();
	}
}
