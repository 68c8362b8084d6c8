// Stand-in for the plug-in framework's text field; on a property page every edit marks the page modified.
package com.sybase.sqlanywhere.util;

import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SQLAnyTextField extends JTextField {
	public SQLAnyTextField( SQLAnyBasePropertiesPageController page, int columns ) {
		super( columns );
		getDocument().addDocumentListener( new DocumentListener() {
			public void insertUpdate( DocumentEvent e ) { page.setModified( true ); }

			public void removeUpdate( DocumentEvent e ) { page.setModified( true ); }

			public void changedUpdate( DocumentEvent e ) { page.setModified( true ); }
		} );
	}

	public SQLAnyTextField() {
	}

	public SQLAnyTextField( SQLAnyBasePropertiesPageController page, String text ) {
		this( page, 0 );
		setText( text );
		page.setModified( false );
	}

	// ---- sync model wizard ----
	public SQLAnyTextField( int columns ) {
		super( columns );
	}

	/** Sets the preferred width in pixels (the height stays). */
	public void setPreferredWidth( int width ) {
		setPreferredSize( new java.awt.Dimension( width, getPreferredSize().height ) );
	}

	// ---- sync model editors: a read-only field ----
	public SQLAnyTextField( boolean readOnly ) {
		setEditable( !readOnly );
	}

	// ---- deploy wizard ----
	public SQLAnyTextField( String text ) {
		super( text );
	}
}
