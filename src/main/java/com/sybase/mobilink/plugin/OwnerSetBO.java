/*
 * Builds a three-level tree of containers: the tables folder holds one OwnerBO per owner of the
 * database, each OwnerBO holds one TableBO per table of that owner, and each TableBO offers a
 * result-set panel over its table. Both folders fill themselves on populate and then mark
 * themselves opened, so later calls return at once. An MLException from the model is rethrown as a
 * SQLAnyException.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Owner;
import com.sybase.mobilink.Table;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.util.SQLAnyException;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The Tables folder of a consolidated database: a folder per owner holding its tables, each with a Data tab.
 */
class OwnerSetBO extends SQLAnyBaseContainer {
    private final Database _database;

    OwnerSetBO(SQLAnyBaseContainer parent, Database database) {
        super(Support.getString("TABP_TABLES"), true, parent);
        _database = database;
    }

    public void populate() throws SQLAnyException {
        if (isOpened()) {
            return;
        }
        // Clearing first drops items left by an earlier failed fill; setOpened runs only after
        // every owner was added, so an exception leaves the folder unopened and the next populate
        // retries from scratch.
        clearItems();
        try {
            for (Owner owner : _database.getOwners().getOwners()) {
                addItem(new OwnerBO(this, owner));
            }
        } catch (MLException e) {
            throw new SQLAnyException(Support.getString("ERRM_CANNOT_GET_ROW"), e);
        }
        setOpened(true);
    }

    /** An owner's folder: its tables. */
    static class OwnerBO extends SQLAnyBaseContainer {
        private final Owner _owner;

        OwnerBO(SQLAnyBaseContainer parent, Owner owner) {
            super(owner.getName(), true, parent);
            _owner = owner;
        }

        public void populate() throws SQLAnyException {
            if (isOpened()) {
                return;
            }
            // Same fill-then-mark order as the tables folder: a failure leaves this folder
            // unopened for a retry.
            clearItems();
            try {
                for (Table table : _owner.getTables()) {
                    addItem(new TableBO(this, table));
                }
            } catch (MLException e) {
                throw new SQLAnyException(Support.getString("ERRM_CANNOT_GET_ROW"), e);
            }
            setOpened(true);
        }
    }

    /** A table: its Data tab shows and edits the rows. */
    static class TableBO extends SQLAnyBaseContainer {
        private final Table _table;

        TableBO(SQLAnyBaseContainer parent, Table table) {
            super(table.getName(), false, parent);
            _table = table;
        }

        public Icon getImage(boolean isOpen) {
            return MLPluginImageConstants.ICON_CONSTABLE;
        }

        public Object[] getDetailsPanels(JFrame frame) {
            // The panel is built once, on the first request, and reused until releaseResources
            // destroys it.
            if (_detailsPanels == null) {
                MLResultSetPanel panel = new MLResultSetPanel(_table);
                panel.setViewerManager(Support.getViewerSupport());
                _detailsPanels = new Object[] { panel };
            }
            return _detailsPanels;
        }

        public void releaseResources() {
            // Only a panel that was actually created is destroyed.
            if (_detailsPanels != null) {
                ((MLResultSetPanel)_detailsPanels[0]).destroy();
            }
            super.releaseResources();
        }
    }
}
