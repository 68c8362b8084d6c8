// Stand-in for the sortable-table library's header renderer: a header cell with the table header's look.
package com.sybase.sortableTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws cells unselected with the header border and, when present, the header's font and
 * background.
 */
public class SortableTableHeaderRenderer extends DefaultTableCellRenderer {
	public SortableTableHeaderRenderer( JTable table ) {
		setHorizontalTextPosition( LEFT );
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		super.getTableCellRendererComponent( table, value, false, false, row, column );
		setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		if ( table != null && table.getTableHeader() != null ) {
			setFont( table.getTableHeader().getFont() );
			setBackground( table.getTableHeader().getBackground() );
		}
		return this;
	}
}
