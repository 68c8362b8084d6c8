// Stand-in for the plug-in framework's table cell renderer: the table's default renderer for a value class
// (a check box for Boolean, a label otherwise).
package com.sybase.sqlanywhere.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SQLAnyTableCellRenderer extends DefaultTableCellRenderer {
	private final boolean _checkBox;
	private final JCheckBox _box = new JCheckBox();

	public SQLAnyTableCellRenderer( JTable table, Class<?> valueClass ) {
		_checkBox = valueClass == Boolean.class;
		_box.setHorizontalAlignment( CENTER );
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		if ( !_checkBox ) {
			super.getTableCellRendererComponent( table, value instanceof javax.swing.Icon ? null : value, isSelected, hasFocus, row, column );
			setIcon( null );
			return this;
		}
		_box.setSelected( Boolean.TRUE.equals( value ) );
		_box.setOpaque( true );
		_box.setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
		return _box;
	}

	public void destroy() {
	}
}
