// Stand-in for the plug-in framework's combo box: a JComboBox over the given items.
package com.sybase.sqlanywhere.util;

import com.sybase.util.SybComboBox;

public class SQLAnyComboBox extends SybComboBox {
	public SQLAnyComboBox( Object[] items ) {
		super( items );
	}

	public SQLAnyComboBox() {
	}

	/** Removes every item. */
	public void clear() {
		removeAllItems();
	}

	/** The user data of the selected item (the item itself when it carries none). */
	public Object getSelectedUserData() {
		return userData( getSelectedItem() );
	}

	/** The text of the selected item, or null. */
	public String getSelectedString() {
		Object o = getSelectedItem();
		return o == null ? null : o.toString();
	}

	/** Selects the item with the given user data. */
	public void setSelectedUserData( Object data ) {
		int i = findUserData( data );
		if ( i >= 0 ) setSelectedIndex( i );
	}

	/** The index of the item with the given user data, or -1. */
	public int findUserData( Object data ) {
		for ( int i = 0; i < getItemCount(); i++ ) {
			Object d = userData( getItemAt( i ) );
			if ( d == null ? data == null : d.equals( data ) ) return i;
		}
		return -1;
	}

	private static Object userData( Object item ) {
		return item instanceof SQLAnyTextUserData ? ( (SQLAnyTextUserData) item ).getUserData() : item;
	}
}
