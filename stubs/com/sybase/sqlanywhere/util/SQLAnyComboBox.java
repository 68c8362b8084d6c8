// Stand-in for the plug-in framework's combo box.
package com.sybase.sqlanywhere.util;

import com.sybase.util.SybComboBox;

public class SQLAnyComboBox extends SybComboBox {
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

	// ---- sync model editors: items given at construction, clearing, finding by user data ----
	public SQLAnyComboBox( Object[] items ) {
		super( items );
	}

	public void clear() {
		removeAllItems();
	}

	/** The index of the item whose user data equals the object, or -1. */
	public int findUserData( Object userData ) {
		for ( int i = 0; i < getItemCount(); i++ ) {
			if ( userData != null && userData.equals( SQLAnyIconTextUserData.userDataOf( getItemAt( i ) ) ) ) return i;
		}
		return -1;
	}

	// ---- deploy wizard: a popup as wide as its widest item ----
	public void setPopupExpandable( boolean expandable ) {
		if ( expandable ) addPopupMenuListener( new javax.swing.event.PopupMenuListener() {
			public void popupMenuWillBecomeVisible( javax.swing.event.PopupMenuEvent e ) {
				Object popup = getUI().getAccessibleChild( SQLAnyComboBox.this, 0 );
				if ( popup instanceof javax.swing.JComponent ) {
					java.awt.Component list = ( (javax.swing.JComponent) popup ).getComponent( 0 );
					java.awt.Dimension d = list.getPreferredSize();
					list.setPreferredSize( new java.awt.Dimension( Math.max( d.width, getWidth() ), d.height ) );
				}
			}

			public void popupMenuWillBecomeInvisible( javax.swing.event.PopupMenuEvent e ) { }

			public void popupMenuCanceled( javax.swing.event.PopupMenuEvent e ) { }
		} );
	}
}
