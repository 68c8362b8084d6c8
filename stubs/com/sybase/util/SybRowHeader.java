// Stand-in for the console library's row header of a table: a list of the row numbers beside the table.
package com.sybase.util;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

public class SybRowHeader extends JList<String> {
	public SybRowHeader( JTable table ) {
		RowModel model = new RowModel( table );
		setModel( model );
		setFixedCellHeight( table.getRowHeight() );
		setFixedCellWidth( 40 );
		table.getModel().addTableModelListener( model );
		table.addPropertyChangeListener( "model", e -> table.getModel().addTableModelListener( model ) );
	}

	private static class RowModel extends AbstractListModel<String> implements TableModelListener {
		private final JTable _table;
		private int _size;

		RowModel( JTable table ) {
			_table = table;
		}

		public int getSize() {
			return _size = _table.getRowCount();
		}

		public String getElementAt( int index ) {
			return Integer.toString( index + 1 );
		}

		public void tableChanged( javax.swing.event.TableModelEvent e ) {
			fireContentsChanged( this, 0, Math.max( _size, _table.getRowCount() ) );
		}
	}
}
