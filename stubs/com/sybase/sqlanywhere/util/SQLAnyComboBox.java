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

	/** Selects the item whose user data equals the object; none when no item has it; null leaves the selection. */
	public void setSelectedUserData( Object userData ) {
		if ( userData != null ) {
			setSelectedIndex( findUserData( userData ) );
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
				// after the popup took the combo box's width: widen it to its list when that is wider
				javax.swing.SwingUtilities.invokeLater( () -> {
					javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) getUI().getAccessibleChild( SQLAnyComboBox.this, 0 );
					javax.swing.JScrollPane sp = (javax.swing.JScrollPane) popup.getComponent( 0 );
					int w = sp.getViewport().getView().getPreferredSize().width + sp.getVerticalScrollBar().getPreferredSize().width;
					if ( popup.isVisible() && w > sp.getWidth() ) {
						sp.setPreferredSize( new java.awt.Dimension( w, sp.getHeight() ) );
						popup.pack();
					}
				} );
			}

			public void popupMenuWillBecomeInvisible( javax.swing.event.PopupMenuEvent e ) { }

			public void popupMenuCanceled( javax.swing.event.PopupMenuEvent e ) { }
		} );
	}
}
