// Stand-in for the host console's transfer wrapper of an item (copy/paste and drag and drop inside the console):
// offers the item under a flavor whose representation class is the item's class.
package com.sybase.central.viewer;

import com.sybase.central.SCItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class TransferableSCItem implements Transferable {
	private final SCItem _item;
	private final DataFlavor _flavor;

	public TransferableSCItem( SCItem item ) {
		_item = item;
		_flavor = new DataFlavor( item.getClass(), item.getClass().getName() );
	}

	public SCItem getSCItem() { return _item; }

	public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { _flavor }; }

	public boolean isDataFlavorSupported( DataFlavor flavor ) { return _flavor.equals( flavor ); }

	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
		if ( !isDataFlavorSupported( flavor ) ) {
			throw new UnsupportedFlavorException( flavor );
		}
		return _item;
	}
}
