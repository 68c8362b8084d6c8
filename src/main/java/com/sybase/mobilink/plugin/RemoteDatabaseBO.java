/*
 * Presents one remote database under its folder. The column cells come from the wrapped
 * RemoteDatabase, and the context menu offers only Properties. Commands it does not handle go up
 * to the parent folder.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.mobilink.RemoteDatabase;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Timestamp;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A remote database (a row of ml_database) in a remote databases folder.
 */
class RemoteDatabaseBO extends SQLAnyBaseContainer {
    private RemoteDatabase _remoteDatabase;

    RemoteDatabaseBO(RemoteDatabaseSetBO remoteDatabaseSetBO, RemoteDatabase remoteDatabase) {
        // The remote id is also the item's name.
        super(remoteDatabase.getRemoteId(), false, remoteDatabaseSetBO);
        _remoteDatabase = remoteDatabase;
    }

    RemoteDatabase getRemoteDatabase() {
        return _remoteDatabase;
    }

    /**
     * Display value of the script last download time; empty when the database has no such column.
     */
    String getDisplayScriptLastDownloadTimestamp(boolean forTip) {
        // A null time or the 1900-01-01 marker from SubscriptionBO shows the parenthesized never
        // text, and any other time is formatted, with forTip passed on for tooltip text.
        if (!_remoteDatabase.getDatabase().hasDatabaseScriptLastDownloadTime()) {
            return "";
        }
        Timestamp ts = _remoteDatabase.getScriptLastDownloadTime();
        return (ts == null || ts.equals(SubscriptionBO.TS_JAN_1_1900))
                ? Support.getString("TBLC_NEVER_PARENTHESIZED") : SQLAnyUtils.getDisplayTimestamp(ts, forTip);
    }

    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_REMOTEDB;
    }

    public Icon getLargeImage() {
        return MLPluginImageConstants.ICON_REMOTEDB_L;
    }

    public String getDisplayName(int col) {
        switch (col) {
        // Column 0, the tree label, shows the same remote id as the remote id column; unknown
        // columns and a null sync key give empty text.
        case 0:
        case RemoteDatabaseSetBO.COL_REMOTE_ID:
            return _remoteDatabase.getRemoteId();
        case RemoteDatabaseSetBO.COL_SCRIPT_LAST_DOWNLOAD_TIME:
            return getDisplayScriptLastDownloadTimestamp(false);
        case RemoteDatabaseSetBO.COL_SYNC_KEY:
            String syncKey = _remoteDatabase.getSyncKey();
            return syncKey == null ? "" : syncKey;
        }
        return "";
    }

    public SCMenu getContextMenu(boolean inTree, Enumeration selectedItems) {
        // Built on the first request and reused for every later call.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                    Support.getString("REMOTEDB_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        }
        return _contextMenu;
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int state) {
        if (commandId == 107) {
            RemoteDatabaseProperties.showDialog(frame, this);
        } else if (getParent() != null) {
            getParent().onCommand(frame, commandId, selectedItems, state);
        }
    }

    public void releaseResources() {
        _remoteDatabase = null;
        super.releaseResources();
    }
}
