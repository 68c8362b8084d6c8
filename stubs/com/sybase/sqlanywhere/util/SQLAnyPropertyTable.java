// Stand-in for the plug-in framework's property table: rows of a name and a value (SQLAnyPropertyData) edited in
// place, with a list of its choices when it has some.
package com.sybase.sqlanywhere.util;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class SQLAnyPropertyTable extends JTable {
	private final DefaultTableModel _model;
	private final JScrollPane _scrollPane;

	public SQLAnyPropertyTable( SQLAnyTableColumnInfo[] columns ) {
		_model = new DefaultTableModel( 0, columns.length ) {
			public boolean isCellEditable( int row, int column ) { return getValueAt( row, column ) instanceof SQLAnyPropertyData; }

			public String getColumnName( int column ) { return columns[ column ]._name; }

			public void setValueAt( Object value, int row, int column ) {
				( (SQLAnyPropertyData) getValueAt( row, column ) ).setValue( String.valueOf( value ) );
				fireTableCellUpdated( row, column );
			}
		};
		setModel( _model );
		_scrollPane = new JScrollPane( this );
	}

	public JScrollPane getScrollPane() { return _scrollPane; }

	public void addRow( Object[] values ) { _model.addRow( values ); }

	public void clear() { _model.setRowCount( 0 ); }

	public TableCellEditor getCellEditor( int row, int column ) {
		Object v = getValueAt( row, column );
		String[] options = v instanceof SQLAnyPropertyData ? ( (SQLAnyPropertyData) v ).getOptions() : null;
		return options != null ? new DefaultCellEditor( new JComboBox<>( options ) ) : new DefaultCellEditor( new JTextField() );
	}

	/** Ends an edit in progress, keeping the value typed. */
	public void stopCellEditing() {
		if ( isEditing() ) getCellEditor().stopCellEditing();
	}
}
