// Stand-in for the plug-in framework's table: a read-only JTable in its own scroll pane whose cells may carry
// icons and user data (SQLAnyIconTextUserData).
package com.sybase.sqlanywhere.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class SQLAnyTable extends JTable {
	private final DefaultTableModel _model;
	private final JScrollPane _scrollPane;

	public SQLAnyTable( SQLAnyTableColumnInfo[] columns ) {
		_model = new DefaultTableModel( 0, columns.length ) {
			public boolean isCellEditable( int row, int column ) { return false; }

			public String getColumnName( int column ) { return columns[ column ]._name; }
		};
		setModel( _model );
		setDefaultRenderer( Object.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent( JTable t, Object v, boolean sel, boolean focus, int r, int c ) {
				JLabel l = (JLabel) super.getTableCellRendererComponent( t, v, sel, focus, r, c );
				l.setIcon( v instanceof SQLAnyIconTextUserData ? ( (SQLAnyIconTextUserData) v ).getIcon() : null );
				return l;
			}
		} );
		_scrollPane = new JScrollPane( this );
	}

	public JScrollPane getScrollPane() { return _scrollPane; }

	public void addRow( Object[] values ) { _model.addRow( values ); }

	/** The row whose first cell shows the text, or -1. */
	public int findRow( String text ) {
		for ( int i = 0; i < _model.getRowCount(); i++ ) {
			if ( String.valueOf( _model.getValueAt( i, 0 ) ).equals( text ) ) {
				return i;
			}
		}
		return -1;
	}

	public void selectRow( int row ) {
		setRowSelectionInterval( row, row );
		scrollRectToVisible( getCellRect( row, 0, true ) );
	}

	public Object getUserDataAt( int row, int column ) {
		return SQLAnyIconTextUserData.userDataOf( _model.getValueAt( row, column ) );
	}

	public void addListSelectionListener( ListSelectionListener l ) { getSelectionModel().addListSelectionListener( l ); }

	public void removeListSelectionListener( ListSelectionListener l ) { getSelectionModel().removeListSelectionListener( l ); }
}
