/*
 * Renders every cell of the table mapping editor. For each cell it picks one of four shared
 * SQLAnyTableCellRenderer delegates by model column, then overwrites that delegate's icon, text,
 * tooltip or check state with values derived from the row's MLTableMappingEditorMapping through
 * static helpers on MLTableMappingEditorTableModel. The cell value itself is used only for the two
 * table-name columns. The component from the latest call is remembered so getAccessibleContext can
 * report on it. Once destroy has cleared the editor reference, rendering returns null for every
 * cell.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.util.SQLAnyTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import ianywhere.ml.design.schema.DTableReference;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The table cell renderer for the Table Mapping.
 *
 * @see MLTableMappingEditor
 */
class MLTableMappingEditorTableCellRenderer implements TableCellRenderer
{
    // parent MLTableMappingEditor object
    private MLTableMappingEditor    _mappingEditor;

    // renderers
    private SQLAnyTableCellRenderer _iconRenderer;
    /**
     * Built the same way as _textRenderer but kept apart from it. The text-only columns never call
     * setIcon, so if one component were handed back on every call, an icon set here for a table
     * column could otherwise show up in a text column.
     */
    private SQLAnyTableCellRenderer _iconTextRenderer;
    private SQLAnyTableCellRenderer _textRenderer;
    /**
     * Typed for Boolean; the download deletes branch casts what it returns to JCheckBox.
     */
    private SQLAnyTableCellRenderer _checkBoxRenderer;

    /**
     * Component returned by the most recent render call. It is null before the first call, after
     * an unknown column and after destroy.
     */
    private Component               _currentComponent;

    /**
     * Constructs a MLTableMappingEditorTableCellRenderer.
     *
     * @param mappingEditor The MLTableMappingEditor that this is attached to.
     */
    MLTableMappingEditorTableCellRenderer (MLTableMappingEditor mappingEditor) {
        // The parent is needed on every render call, for the model lookup and the column
        // conversion, and its absence is the signal that this renderer has been destroyed.
        _mappingEditor = mappingEditor;

        // The status and mapping direction columns share this icon-only delegate, and both
        // overwrite its icon and tooltip on every call.
        _iconRenderer = new SQLAnyTableCellRenderer(mappingEditor, Icon.class);
        _iconTextRenderer = new SQLAnyTableCellRenderer(mappingEditor,
                                                     Object.class);
        _textRenderer = new SQLAnyTableCellRenderer(mappingEditor,
                                                 Object.class);
        _checkBoxRenderer = new SQLAnyTableCellRenderer(mappingEditor,
                                                     Boolean.class);
    }

    /**
     * Releases all memory/references held by this.
     */
    void destroy ()
    {
        // The delegates are destroyed before their references are dropped. A second call to
        // destroy would find them null.
        _iconRenderer.destroy();
        _iconTextRenderer.destroy();
        _textRenderer.destroy();
        _checkBoxRenderer.destroy();

        // getTableCellRendererComponent checks this field first, so clearing it makes later render
        // calls return null instead of touching released delegates.
        _mappingEditor = null;
        _iconRenderer = null;
        _iconTextRenderer = null;
        _textRenderer = null;
        _checkBoxRenderer = null;
        _currentComponent = null;
    }

    /**
     * To support accessability.
     */
    public AccessibleContext getAccessibleContext ()
    {
        // Reports the accessible context of whichever cell component was rendered last, or null if
        // no component has been rendered yet or the last column was unknown.
        return _currentComponent != null ? _currentComponent.getAccessibleContext() : null;
    }

    /**
     * Implementation of the TableCellRenderer interface.
     */
    public Component getTableCellRendererComponent (JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int visualRow,
                                                    int visualColumn) {
        // Guard for calls that arrive after destroy.
        if (_mappingEditor == null)
            return null;

        // The cast requires the editor's model to be an MLTableMappingEditorTableModel. The row is
        // fetched with the visual row index exactly as passed in, and a null mapping produces no
        // component.
        MLTableMappingEditorTableModel model = (MLTableMappingEditorTableModel) _mappingEditor.getModel();
        MLTableMappingEditorMapping mapping = model.getRow(visualRow);
        if (mapping == null)
            return null;

        DefaultTableCellRenderer renderer;
        // The switch runs on the model column, so a column the user has dragged elsewhere keeps
        // its content. For example, with the remote table column moved to visual position 1, this
        // returns 3 and the remote table branch runs.
        int modelColumn = _mappingEditor.convertColumnIndexToModel(visualColumn);

        switch (modelColumn) {
        case 0:     // status
            // The cell value is passed through but not used for display. The icon and tooltip come
            // from the mapping together with the editor.
            renderer = (DefaultTableCellRenderer) _iconRenderer.getTableCellRendererComponent(table,
                                                                                              value,
                                                                                              isSelected,
                                                                                              hasFocus,
                                                                                              visualRow,
                                                                                              visualColumn);
            renderer.setIcon (MLTableMappingEditorTableModel.getStatusIcon (mapping, _mappingEditor));
            renderer.setToolTipText (MLTableMappingEditorTableModel.getStatusToolTip (mapping, _mappingEditor));
            _currentComponent = renderer;
            break;
        case 1:     // consolidated table
            renderer = (DefaultTableCellRenderer) _iconTextRenderer.getTableCellRendererComponent(table,
                                                                                                  value,
                                                                                                  isSelected,
                                                                                                  hasFocus,
                                                                                                  visualRow,
                                                                                                  visualColumn);
            // The value of this column is expected to be a DTableReference.
            DTableReference table1 = (DTableReference) value;
            // A null table clears both icon and text explicitly, so nothing set for an earlier
            // cell is left on the component.
            if (table1 != null) {
                renderer.setIcon(MLPluginImageConstants.ICON_CONSTABLE);
                // The shown text is the table name combined with its owner by
                // SQLAnyUtils.buildNameWithOwner.
                String test = SQLAnyUtils.buildNameWithOwner (table1.getTableName(), table1.getOwnerName());
                renderer.setText(test);
            } else {
                renderer.setIcon(null);
                renderer.setText(null);
            }
            // The tooltip repeats the full text, which helps when the column is too narrow to show
            // it. With no table, the tooltip is null as well.
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 2:     // mapping direction
            // Uses the same icon-only delegate as the status column.
            renderer = (DefaultTableCellRenderer) _iconRenderer.getTableCellRendererComponent(table,
                                                                                              value,
                                                                                              isSelected,
                                                                                              hasFocus,
                                                                                              visualRow,
                                                                                              visualColumn);
            // Both the direction icon and its tooltip depend only on the mapping.
            renderer.setIcon(MLTableMappingEditorTableModel.getMappingDirectionIcon(mapping));
            renderer.setToolTipText(MLTableMappingEditorTableModel.getMappingDirectionToolTip(mapping));
            _currentComponent = renderer;
            break;
        case 3:     // remote table
            renderer = (DefaultTableCellRenderer) _iconTextRenderer.getTableCellRendererComponent(table,
                                                                                                  value,
                                                                                                  isSelected,
                                                                                                  hasFocus,
                                                                                                  visualRow,
                                                                                                  visualColumn);
            // Same handling as the consolidated table column, but with the remote table icon.
            DTableReference table2 = (DTableReference) value;
            if (table2 != null) {
                renderer.setIcon(MLPluginImageConstants.ICON_REMTABLE);
                String test = SQLAnyUtils.buildNameWithOwner (table2.getTableName(), table2.getOwnerName());
                renderer.setText(test);
            } else {
                renderer.setIcon(null);
                renderer.setText(null);
            }
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 4:     // download type
            renderer = (DefaultTableCellRenderer) _textRenderer.getTableCellRendererComponent(table,
                                                                                               value,
                                                                                               isSelected,
                                                                                               hasFocus,
                                                                                               visualRow,
                                                                                               visualColumn);
            // The text is computed from the mapping rather than taken from the cell value, and the
            // tooltip then copies whatever text was set.
            renderer.setText (MLTableMappingEditorTableModel.getDownloadTypeText(mapping));
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 5:     // download deletes
            // The Boolean delegate must hand back a JCheckBox, or this cast fails.
            JCheckBox checkBox = (JCheckBox) _checkBoxRenderer.getTableCellRendererComponent(table,
                                                                                             value,
                                                                                             isSelected,
                                                                                             hasFocus,
                                                                                             visualRow,
                                                                                             visualColumn);
            // The selected state is set on every call, both true and false, so a state from an
            // earlier row never carries over.
            if (MLTableMappingEditorTableModel.getDownloadDeletesValue(mapping))
                checkBox.setSelected (true);
            else
                checkBox.setSelected (false);
            // When download deletes does not apply to the mapping, the box is shown disabled, but
            // it still shows the stored value.
            checkBox.setEnabled(MLTableMappingEditorTableModel.isDownloadDeletesApplicable(mapping));
            checkBox.setToolTipText (MLTableMappingEditorTableModel.getDownloadDeletesToolTip(mapping));
            _currentComponent = checkBox;
            break;
        case 6:     // download subset
            renderer = (DefaultTableCellRenderer) _textRenderer.getTableCellRendererComponent(table,
                                                                                               value,
                                                                                               isSelected,
                                                                                               hasFocus,
                                                                                               visualRow,
                                                                                               visualColumn);
            // Text comes from the mapping; the tooltip mirrors it.
            renderer.setText (MLTableMappingEditorTableModel.getDownloadSubsetText(mapping));
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 7:     // download delete subset
            renderer = (DefaultTableCellRenderer) _textRenderer.getTableCellRendererComponent(table,
                                                                                               value,
                                                                                               isSelected,
                                                                                               hasFocus,
                                                                                               visualRow,
                                                                                               visualColumn);
            // Text comes from the mapping; the tooltip mirrors it.
            renderer.setText (MLTableMappingEditorTableModel.getDownloadDeleteSubsetText(mapping));
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 8:     // conflict detection
            renderer = (DefaultTableCellRenderer) _textRenderer.getTableCellRendererComponent(table,
                                                                                               value,
                                                                                               isSelected,
                                                                                               hasFocus,
                                                                                               visualRow,
                                                                                               visualColumn);
            // Text comes from the mapping; the tooltip mirrors it.
            renderer.setText (MLTableMappingEditorTableModel.getConflictDetectionText(mapping));
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        case 9:     // conflict resolution
            renderer = (DefaultTableCellRenderer) _textRenderer.getTableCellRendererComponent(table,
                                                                                               value,
                                                                                               isSelected,
                                                                                               hasFocus,
                                                                                               visualRow,
                                                                                               visualColumn);
            // Text comes from the mapping; the tooltip mirrors it.
            renderer.setText(MLTableMappingEditorTableModel.getConflictResolutionText(mapping));
            renderer.setToolTipText(renderer.getText());
            _currentComponent = renderer;
            break;
        default:
            // A model column above 9 gets no component, and getAccessibleContext will then return
            // null.
            _currentComponent = null;    // unknown column
            break;
        }

        return _currentComponent;
    }
}
