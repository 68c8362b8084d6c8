/*
 * Shows a modal, resizable dialog with a message above a read-only two-column table. The table
 * lists the name and type of each object that still depends on one that could not be deleted.
 * showDialog sets up the dialog support, the constructor fills the shared table model from the
 * list, and the single Page lays out the label and the scrolling table.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the objects that still depend on an object that could therefore not be deleted.
 */
class DependentObjectsDialog extends SQLAnyBaseDialogController {

    enum DependentObjectType {
        REMOTE_DB, TASK, AGENT;

        /**
         * The text comes from a resource key built from the constant's name, so TASK reads
         * "DEPENDENTOBJ_TYPE_TASK".
         */
        String getDisplayName() {
            return Support.getString("DEPENDENTOBJ_TYPE_" + name());
        }
    }

    static class DependentObject {
        private final String _name;
        private final DependentObjectType _type;

        DependentObject(String name, DependentObjectType type) {
            _name = name;
            _type = type;
        }

        String getName() {
            return _name;
        }

        DependentObjectType getType() {
            return _type;
        }
    }

    // the rows shown: name and type of each dependent object
    final DefaultTableModel _model = new DefaultTableModel(new Object[] {
            Support.getString("TBLH_NAME"), Support.getString("TBLH_TYPE") }, 0) {
        // Every cell refuses edits, so the table only displays the rows.
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    static void showDialog(Window parent, String message, ArrayList dependents) {
        SCDialogSupport ds = Support.createDialogSupport(parent);
        ds.setDialogController(new DependentObjectsDialog(ds, message, dependents));
        ds.setTitle(Support.getString("DEPENDENTOBJ_DLG_WINT"));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        ds.setModal(true);
        ds.render();
    }

    private DependentObjectsDialog(SCDialogSupport ds, String message, ArrayList dependents) {
        super(ds, null);
        // Each element is cast to DependentObject; an element of any other type throws
        // ClassCastException before the dialog shows.
        for (Object o : dependents) {
            DependentObject d = (DependentObject) o;
            _model.addRow(new Object[] { d.getName(), d.getType().getDisplayName() });
        }
        _pageControllers = new SCPageController[] { new Page(ds, message) };
    }

    private class Page extends SQLAnyBasePageController {
        private Page(SCDialogSupport ds, String message) {
            super(ds);
            JScrollPane scroll = new JScrollPane(new JTable(_model));
            scroll.setPreferredSize(new Dimension(400, 200));
            _panel.add(new SQLAnyLabel(message), 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Weights of 1.0 with BOTH give the table all extra space when the dialog is resized,
            // while the label in row 0 keeps its size.
            _panel.add(scroll, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);
        }
    }
}
