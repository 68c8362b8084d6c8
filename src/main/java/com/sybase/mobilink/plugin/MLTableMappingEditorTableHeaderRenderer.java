package com.sybase.mobilink.plugin;

import com.sybase.sortableTable.SortableTableArrowIcon;
import com.sybase.sortableTable.SortableTableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table header renderer for the table mapping editor. Can paint its own sorting icon.
 *
 * @see MLTableMappingEditor
 */
class MLTableMappingEditorTableHeaderRenderer extends SortableTableHeaderRenderer
{
    // parent MLTableMappingEditor
    private MLTableMappingEditor _mappingEditor;

    /**
     * Constructs MLTableMappingEditorTableHeaderRenderer.
     */
    MLTableMappingEditorTableHeaderRenderer(MLTableMappingEditor comp) {
    	super (comp);
        _mappingEditor = comp;
    }

    /**
     * Releases memory.
     */
    void destroy() {
        _mappingEditor = null;
    }

    /**
     * Returns the renderer component.
     */
    public Component getTableCellRendererComponent (JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int visualRow,
                                                    int visualColumn) {
        Component comp = super.getTableCellRendererComponent (table, value,
                                                              isSelected, hasFocus,
                                                              visualRow, visualColumn);
        if (! (comp instanceof DefaultTableCellRenderer))
            return comp;

        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) comp;
        renderer.setHorizontalAlignment(_mappingEditor.getColumnAlignment(visualColumn));
        renderer.setToolTipText(_mappingEditor.getColumnToolTip(visualColumn));

        if (visualColumn == _mappingEditor.getSortColumn()) {
            renderer.setIcon(_mappingEditor.isAscending() ? SortableTableArrowIcon.ICON_ASCENDING : SortableTableArrowIcon.ICON_DESCENDING);
        } else {
            renderer.setIcon(null);
        }

        _setHeaderText(renderer, table, visualColumn);

        return renderer;
    }

    /**
     * Sets the renderer component text to the column tool tip if it fits in the column
     * width. Otherwise it sets the text to the column name.
     *
     * @param rnd The renderer where to set the text.
     * @param table The table from where to get the column width.
     * @param visualColumn The visual column number.
     */
    private void _setHeaderText (DefaultTableCellRenderer rnd, JTable table,
                                 int visualColumn) {
        String headerText = _mappingEditor.getColumnName(visualColumn);
        String headerTip = _mappingEditor.getColumnToolTip(visualColumn);

        if (headerTip.equals(headerText))
            return;

        // we need this to get the font metrics to calculate if the full tooltip
        // text will fit in the column
        FontMetrics fontMetrics = rnd.getFontMetrics(rnd.getFont());
        int columnWidth = fontMetrics.stringWidth(headerTip);
        int headerWidth = table.getColumnModel().getColumn(visualColumn).getWidth();

        // shrink the header width by the insets and intercell spacing
        Insets headerInsets = rnd.getInsets();
        Dimension intercellSpacing = table.getIntercellSpacing();
        headerWidth -= headerInsets.left + headerInsets.right + intercellSpacing.width;

        if (headerWidth >= columnWidth){
            rnd.setText(headerTip);
        } else {
            rnd.setText(headerText);
        }
    }
}
