// Stand-in for the plug-in framework's combo box.
package com.sybase.sqlanywhere.util;

import javax.swing.JComboBox;

public class SQLAnyComboBox extends JComboBox {
	public SQLAnyComboBox() {
	}

	// ---- sync model wizard: items that carry user data (SQLAnyIconTextUserData), selection by text ----
	/** Selects the item showing the text (or the object itself when no item shows it). */
	public void setSelectedItem( Object item ) {
		if ( item instanceof String ) {
			for ( int i = 0; i < getItemCount(); i++ ) {
				if ( item.equals( String.valueOf( getItemAt( i ) ) ) ) {
					super.setSelectedItem( getItemAt( i ) );
					return;
				}
			}
		}
		super.setSelectedItem( item );
	}

	public String getSelectedString() {
		return getSelectedItem() == null ? null : String.valueOf( getSelectedItem() );
	}

	public Object getSelectedUserData() {
		return SQLAnyIconTextUserData.userDataOf( getSelectedItem() );
	}

	/** Selects the item whose user data equals the object. */
	public void setSelectedUserData( Object userData ) {
		for ( int i = 0; i < getItemCount(); i++ ) {
			if ( userData != null && userData.equals( SQLAnyIconTextUserData.userDataOf( getItemAt( i ) ) ) ) {
				setSelectedIndex( i );
				return;
			}
		}
	}
}
