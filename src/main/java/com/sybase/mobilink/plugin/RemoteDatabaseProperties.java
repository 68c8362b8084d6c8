/*
 * Shows a modal properties dialog for one remote database, where the user can edit its description
 * and, for a managed remote, its connection string. The constructor loads a RemoteInfo through the
 * admin connection of the enclosing DatabaseBO and then builds a single General page that reads
 * that info to fill its fields. The page's deploy copies the trimmed field text into this
 * controller's _description and _connectionString. The outer deploy expects those values to be set
 * already, compares them with the loaded RemoteInfo and writes only the changed ones inside one
 * transaction. If loading fails, _remoteInfo stays null and saving is refused.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.RemoteDatabase;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.RemoteInfo;

import java.awt.Dimension;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JSeparator;

class RemoteDatabaseProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * Builds the dialog support, installs a new controller for the given remote, titles the window
     * with the remote's display name and returns whatever render reports once the modal dialog
     * closes.
     */
    static boolean showDialog(Window ownerWindow, RemoteDatabaseBO remoteDatabaseBO) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(ownerWindow);
        dialogSupport.setDialogController(new RemoteDatabaseProperties(dialogSupport, remoteDatabaseBO));
        dialogSupport.setTitle(MessageText.format(Support.getString("REMOTEDB_PROP_WINT"),
                new Object[]{remoteDatabaseBO.getDisplayName()}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    private RemoteDatabaseProperties(SCDialogSupport dialogSupport, RemoteDatabaseBO remoteDatabaseBO) {
        // The page array has one slot, and it is filled only at the end of this constructor,
        // because the page's constructor reads _database, _remoteDatabaseBO and _remoteInfo
        // through the outer instance, so those must be set first.
        super(dialogSupport, new SCPageController[1]);
        _remoteDatabaseBO = remoteDatabaseBO;
        _remoteDatabase = remoteDatabaseBO.getRemoteDatabase();
        _database = _remoteDatabase.getDatabase();
        // The cast assumes the remote always has a DatabaseBO ancestor; its admin connection is
        // used both to load and to save the remote's properties.
        _adminConn = ((DatabaseBO) remoteDatabaseBO.getAncestor(DatabaseBO.class)).getDatabaseInfo().getAdminConn();
        String remoteId = _remoteDatabase.getRemoteId();
        try {
            _remoteInfo = Admin.getRemote(_adminConn, remoteId);
        } catch (AdminException ex) {
            _remoteInfo = null;
            Support.showAdminException(Support.getViewerFrame(),
                    Support.getString("REMOTEDB_ERRM_LOAD_PROPERTIES_FAILED"), ex);
        }
        _pageControllers[0] = new RemoteDatabasePropGeneralPage(dialogSupport);
    }

    /**
     * Drops the references to the model objects and the connection before the base class releases
     * the pages.
     */
    public void releaseResources() {
        _remoteDatabaseBO = null;
        _remoteDatabase = null;
        _database = null;
        _adminConn = null;
        _remoteInfo = null;
        super.releaseResources();
    }

    public boolean deploy() {
        boolean success = true;
        // Without loaded info there is nothing to compare against and no remote ID or managing
        // agent to address.
        if (_remoteInfo == null) {
            return false;
        }
        String remoteId = _remoteInfo.getID();

        try {
            // Turning off auto-commit groups the description and connection string updates, so the
            // finally block can commit both or roll both back.
            _adminConn.getConnection().setAutoCommit(false);
        } catch (SQLException ex) {
            Support.showSQLException(ex, Support.getString("ERRM_DATABASE_ERROR"));
            return false;
        }
        try {
            // Set remote's description.
            String description0 = _remoteInfo.getDescription();
            boolean noop = false;
            // Null-safe equality: both null, or both equal, means no write. Example: loaded
            // description "x" and a cleared field (made null by the page) differ, so
            // setRemoteIDDescription is called with null.
            if ((_description == null && description0 == null)
                    || (_description != null && description0 != null && _description.equals(description0))) {
                noop = true;
            }
            if (!noop) {
                try {
                    Admin.setRemoteIDDescription(_adminConn, remoteId, _description);
                } catch (AdminException ex) {
                    Support.showAdminException(getJDialog(),
                            Support.getString("REMOTEDB_ERRM_SAVE_DESCRIPTION_FAILED"), ex);
                    success = false;
                    // Returning here still runs the finally block, which sees success false and
                    // rolls back.
                    return false;
                }
            }

            // Set managed remote's connection string
            String connectionString0 = _remoteInfo.getConnectionString();
            noop = false;
            // For an unmanaged remote the field is read-only, so its text normally matches the
            // loaded value. A null loaded string is shown as an empty field, which the page turns
            // back into null, so no write happens.
            if (((_connectionString == null && connectionString0 == null)
                    || (_connectionString != null && connectionString0 != null && _connectionString
                            .equals(connectionString0)))) {
                noop = true;
            }
            if (!noop) {
                try {
                    // The managed connection string is keyed by the managing agent and the
                    // remote's class name, not by the remote ID.
                    Admin.setConnStringForManagedRemote(_adminConn, _remoteInfo.getManagingAgent(),
                            _remoteInfo.getClassName(), _connectionString);
                } catch (AdminException ex) {
                    Support.showAdminException(getJDialog(),
                            Support.getString("REMOTEDB_ERRM_CONNSTR_UPDATE_FAILED"), ex);
                    success = false;
                    return false;
                }
            }
        } finally {
            try {
                // Commit only if both steps succeeded; a failed commit or rollback also sets
                // success false, so clearModified is skipped.
                if (success) {
                    _adminConn.getConnection().commit();
                } else {
                    _adminConn.getConnection().rollback();
                }
            } catch (SQLException ex) {
                Support.showSQLException(ex, Support.getString("ERRM_DATABASE_ERROR"));
                success = false;
            }
            try {
                // Auto-commit is restored whether the changes were committed or rolled back, so
                // later admin calls on the shared connection commit on their own.
                _adminConn.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Support.showSQLException(ex, Support.getString("ERRM_DATABASE_ERROR"));
                return false;
            }
        }
        if (!success) {
            return false;
        }
        // Modified state is cleared only after a successful commit and auto-commit restore.
        clearModified();
        return true;
    }

    // ---------- protected/private classes ----------------------------------

    private class RemoteDatabasePropGeneralPage extends SQLAnyBasePropertiesPageController {

        private RemoteDatabasePropGeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            // y is the current grid row. Each row's last add uses y++, so the next component
            // starts on a new row, and a separator takes a row of its own.
            int y = 0;

            _remoteDatabaseIconLabel = new SQLAnyLabel();
            _remoteIdLabel = new SQLAnyLabel();
            _panel.add(_remoteDatabaseIconLabel, 0, y, 1, 1, 0, 0, 17,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_remoteIdLabel, 1, y++, 0, 1, 0, 0, 17, 0,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(), 0, y++, 0, 1, 0, 0, 17, 2,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel(Support.getString("LABL_REMOTE_DATABASE"));
            _panel.add(_typeTextLabel, 0, y, 1, 1, 0, 0, 17, 0,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_typeLabel, 1, y++, 0, 1, 0, 0, 17, 0,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(), 0, y++, 0, 1, 0, 0, 17, 2,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            SQLAnyLabel descriptionLabel = new SQLAnyLabel(Support.getString("REMOTEDB_PROP_LBCM_DESCRIPTION"));
            // This text field shadows the outer String _description, which is why deploy writes
            // the outer one through RemoteDatabaseProperties.this.
            _description = new SQLAnyTextField(this, 32);
            descriptionLabel.setLabelFor(_description);
            _panel.add(descriptionLabel, 0, y, 1, 1, 0, 0, 21, 0,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_description, 1, y++, 1, 1, 1, 0, 21,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            SQLAnyLabel managingAgentLabel = new SQLAnyLabel(Support.getString("REMOTEDB_PROP_LBCM_MANAGING_AGENT"));
            _managingAgent = new SQLAnyTextField(this, 32);
            // Read-only by default; _init makes only the connection string editable, and only when
            // the remote has a managing agent.
            _managingAgent.setEditable(false);
            managingAgentLabel.setLabelFor(_managingAgent);
            _panel.add(managingAgentLabel, 0, y, 1, 1, 0, 0, 21, 0,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_managingAgent, 1, y++, 1, 1, 1, 0, 21, 2,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            SQLAnyLabel connectionStringLabel = new SQLAnyLabel(
                    Support.getString("REMOTEDB_PROP_LBCM_CONNECTION_STRING"));
            _connectionString = new SQLAnyTextField(this, 32);
            _connectionString.setEditable(false);
            connectionStringLabel.setLabelFor(_connectionString);
            _panel.add(connectionStringLabel, 0, y, 1, 1, 0, 0, 21,
                    0, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_connectionString, 1, y++, 1, 1, 1, 0, 21,
                    2, SQLAnyPanelConstants.INSETS, 0, 0);

            // Optional rows are added only when the database has these values. _init checks the
            // same conditions, and these labels stay null otherwise.
            if (_database.hasDatabaseScriptLastDownloadTime()) {
                _panel.add(new JSeparator(), 0, y++, 0, 1, 0, 0, 17, 2,
                        SQLAnyPanelConstants.INSETS, 0, 0);
                _scriptLastDownloadTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_SCRIPT_LAST_DOWNLOAD_TIME"));
                _scriptLastDownloadTimeLabel = new SQLAnyLabel();
                _panel.add(_scriptLastDownloadTimeTextLabel, 0, y, 1, 1, 0, 0, 17,
                        0, SQLAnyPanelConstants.INSETS, 0, 0);
                _panel.add(_scriptLastDownloadTimeLabel, 1, y++, 0, 1, 0, 0, 17,
                        0, SQLAnyPanelConstants.INSETS, 0, 0);
            }

            if (_database.hasDatabaseSyncKey()) {
                _panel.add(new JSeparator(), 0, y++, 0, 1, 0, 0, 17, 2,
                        SQLAnyPanelConstants.INSETS, 0, 0);
                _syncKeyTextLabel = new SQLAnyLabel(Support.getString("LABC_SYNCHRONIZATION_KEY"));
                _syncKeyLabel = new SQLAnyLabel();
                _panel.add(_syncKeyTextLabel, 0, y, 1, 1, 0, 0, 17,
                        0, SQLAnyPanelConstants.INSETS, 0, 0);
                _panel.add(_syncKeyLabel, 1, y++, 0, 1, 0, 0, 17,
                        0, SQLAnyPanelConstants.INSETS, 0, 0);
            }

            // The glue row takes the leftover space so the rows above keep their natural size.
            _panel.add(Box.createGlue(), 0, y++, 0, 1, 1, 1, 10,
                    1, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // A rigid area placed at row 0 sets a minimum page size of 300 by 200.
            _panel.add(Box.createRigidArea(new Dimension(300, 200)), 0, 0, 0, 0, 0, 0,
                    10, 0, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
            // Values are filled only after every component exists, because _init writes into the
            // labels and fields created above.
            _init();
        }

        private void _init() {
            _remoteDatabaseIconLabel.setIcon(_remoteDatabaseBO.getLargeImage());
            _remoteIdLabel.setText(_remoteDatabase.getRemoteId());
            if (_database.hasDatabaseScriptLastDownloadTime()) {
                _scriptLastDownloadTimeLabel.setText(_remoteDatabaseBO.getDisplayScriptLastDownloadTimestamp(true));
            }
            if (_database.hasDatabaseSyncKey()) {
                _syncKeyLabel.setText(_remoteDatabase.getSyncKey());
            }
            // When loading failed, the description, managing agent and connection string fields
            // stay empty and read-only as built.
            if (_remoteInfo != null) {
                String description = _remoteInfo.getDescription();
                if (description != null) {
                    _description.setText(description);
                }
                String managingAgent = _remoteInfo.getManagingAgent();
                // An unmanaged remote shows a placeholder instead of an agent name, and its
                // connection string stays read-only.
                if (managingAgent == null) {
                    managingAgent = Support.getString("MISC_NONE_PARENTHESIZED");
                } else {
                    _connectionString.setEditable(true); // connection string editable for managed remote
                }
                _managingAgent.setText(managingAgent);
                String connectionString = _remoteInfo.getConnectionString();
                if (connectionString != null) {
                    _connectionString.setText(connectionString);
                }
            }
        }

        public boolean deploy() {
            // Trimming and mapping empty text to null lets a blank field compare equal to a null
            // stored value, and lets the user clear a description. For example, "  " becomes null.
            String description = _description.getText().trim();
            if (description.isEmpty()) {
                description = null;
            }
            RemoteDatabaseProperties.this._description = description;
            String connectionString = _connectionString.getText().trim();
            if (connectionString.isEmpty()) {
                connectionString = null;
            }
            RemoteDatabaseProperties.this._connectionString = connectionString;
            // There is no validation on this page, so it never blocks the save; the writes happen
            // in the outer deploy.
            return true;
        }

        public void showHelp(boolean onPage) {
            Support.showHelpIndex("HELP_ML_REMOTEDB_PROP_GENERAL", _dialogSupport, onPage);
        }

        /**
         * Clears every component reference; the optional labels may already be null.
         */
        public void releaseResources() {
            _remoteDatabaseIconLabel = null;
            _remoteIdLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _scriptLastDownloadTimeTextLabel = null;
            _scriptLastDownloadTimeLabel = null;
            _syncKeyTextLabel = null;
            _syncKeyLabel = null;
            _description = null;
            _managingAgent = null;
            _connectionString = null;
            super.releaseResources();
        }

        private SQLAnyLabel _remoteDatabaseIconLabel;
        private SQLAnyLabel _remoteIdLabel;

        private SQLAnyLabel _typeTextLabel;
        private SQLAnyLabel _typeLabel;

        private SQLAnyLabel _scriptLastDownloadTimeTextLabel;
        private SQLAnyLabel _scriptLastDownloadTimeLabel;

        private SQLAnyLabel _syncKeyTextLabel;
        private SQLAnyLabel _syncKeyLabel;

        private SQLAnyTextField _description;
        private SQLAnyTextField _managingAgent;
        private SQLAnyTextField _connectionString;

    } // RemoteDatabasePropGeneralPage

    /**
     * Shared admin connection taken from the enclosing DatabaseBO; deploy toggles its auto-commit
     * around the updates.
     */
    private AdminConn _adminConn;
    /**
     * Properties as loaded when the dialog opened, or null if loading failed; they are the
     * baseline for change detection in deploy.
     */
    private RemoteInfo _remoteInfo;
    /**
     * Set by the page's deploy from the trimmed field text; null means empty.
     */
    private String _description;
    private String _connectionString;

    private RemoteDatabaseBO _remoteDatabaseBO;
    private RemoteDatabase _remoteDatabase;
    private Database _database;

}
