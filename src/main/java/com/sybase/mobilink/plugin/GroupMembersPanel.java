package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Project;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Holds the list renderer of consolidated databases.
 */
class GroupMembersPanel {

    // shows a consolidated database by its name and icon
    static class DatabaseRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, ((Project.DatabaseInfo) value).getName(), index, isSelected,
                    cellHasFocus);
            setIcon(MLPluginImageConstants.ICON_CONSOLIDATEDDB);
            return this;
        }
    }
}
