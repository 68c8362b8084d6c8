/*
 * Represents one remote schema name, meaning a remote database class, in the project tree, and
 * supplies its icon, columns, menu and commands. Deleting is the main work. For each selected name
 * it first refuses if project tasks use it. It then reconnects every project database and collects
 * remotes, tasks and agent remotes that still carry the class, and shows them in a dialog if any
 * are found. Only then does it delete the class from each database, one transaction per database.
 * On success the name leaves the project and the tree, and the project is saved at the end
 * whatever happened.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.SybMessageFormat;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentInfo;
import ianywhere.ml.admin.RemoteInfo;
import ianywhere.ml.admin.Task;
import ianywhere.ml.admin.TaskInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Holds the owning set and the project's RemoteDatabaseInfo. The display name is taken from the
 * info's name at construction.
 */
class RemoteSchemaNameBO extends SQLAnyBaseItem {

    private RemoteSchemaNameSetBO _remoteSchemaNameSetBO;

    private Project.RemoteDatabaseInfo _remoteDatabaseInfo;

    // column 2
    static String getDisplayDatabaseType(
        final Project.RemoteDatabaseInfo remoteDatabaseInfo) {
        // Feeds column 2: SQL Anywhere and UltraLite get their own labels, and any other type
        // shows the parenthesized unknown text.
        switch (remoteDatabaseInfo.getType()) {
        case SQLANYWHERE:
            return Support
                .getString("REMOTESCHEMA_DATABASE_TYPE_SQL_ANYWHERE");
        case ULTRALITE:
            return Support.getString("REMOTESCHEMA_DATABASE_TYPE_ULTRALITE");
        default:
            return Support.getString("MISC_UNKNOWN_PARENTHESIZED");
        }
    }

    RemoteSchemaNameBO(final RemoteSchemaNameSetBO remoteSchemaNameSetBO,
        final Project.RemoteDatabaseInfo remoteDatabaseInfo) {
        super(remoteDatabaseInfo.getName(), remoteSchemaNameSetBO);
        _remoteSchemaNameSetBO = remoteSchemaNameSetBO;
        _remoteDatabaseInfo = remoteDatabaseInfo;
    }

    RemoteSchemaNameSetBO getRemoteSchemaNameSetBO() {
        return _remoteSchemaNameSetBO;
    }

    Project.RemoteDatabaseInfo getRemoteDatabaseInfo() {
        return _remoteDatabaseInfo;
    }

    public Icon getLargeImage() {
        return MLPluginImageConstants.ICON_REMOTESCHEMA_L;
    }

    /**
     * Each selected entry is handled in order, and nothing is deleted if the user cancels the
     * confirmation dialog. A reference from a project task, or dependent objects found in a
     * database, skips only that entry. A reconnect failure, an Admin error while scanning, or a
     * failed delete stops the whole loop. projectBO.save() still runs after any of these exits.
     */
    public void deleteItems(final JFrame parentFrame,
        final ArrayList selectedItems, final boolean confirmDelete) {

        if (confirmDelete) {
            if (!DeleteObjectsDialog
                    .showDialog(parentFrame, selectedItems)) {
                return;
            }
        }

        ProjectBO projectBO =
                (ProjectBO) getAncestor(ProjectBO.class);
        Project project = projectBO.getProject();
        Project.DatabaseInfo[] databases;
        Project.DatabaseInfo database;
        Project.RemoteDatabaseInfo remoteDatabase;
        AdminConn adminConn;
        Vector result;
        int i, j;
        // any failure stops processing the remaining items
        deleteLoop:
        for (i = 0, j = selectedItems.size(); i < j; i++) {
            RemoteSchemaNameBO rsnBO =
                    (RemoteSchemaNameBO) selectedItems.get(i);
            remoteDatabase = rsnBO.getRemoteDatabaseInfo();
            // Task references known to the project are checked before touching any database, so
            // this case needs no connection.
            if (project.getTasksByRemoteDatabaseClassName(
                    remoteDatabase.getName()).size() > 0) {
                String message = Support.getString(
                    "REMOTESCHEMA_ERRM_DELETE_FAILED_REFERENCED");
                message = MessageText.format(message,
                        new Object[] {remoteDatabase.getName()});
                Support.showError(message);
                continue;
            }

            ArrayList dependents = new ArrayList();
            databases = project.getDatabases();
            // Every project database is scanned and the dependents from all of them are collected
            // into one list before any delete is tried.
            for (int k = 0, l = databases.length; k < l; k++) {
                database = databases[k];

                // A disconnected database is reconnected first, because its admin connection is
                // needed for the scan. If the reconnect fails, this entry and all later ones are
                // abandoned.
                if (!database.getDatabase().isConnected()) {
                    try {
                        project.reconnectDatabase(database);
                    } catch (MLException mle) {
                        String message = Support.getString(
                            "REMOTESCHEMA_ERRM_DELETE_FAILED_NO_CONNECTION");
                        message = SybMessageFormat.format(message,
                            new Object[] {remoteDatabase.getName(),
                            database.getName()});
                        Support.showMLException(mle, message);
                        break deleteLoop;
                    }
                }

                adminConn = database.getAdminConn();
                // A database without an admin connection is skipped in both the scan and the
                // delete.
                if (adminConn != null) {
                    try {
                        // Remotes are matched by exact class name, and any remote without a class
                        // is ignored.
                        result = Admin.getRemotes(adminConn);
                        for (int m = 0, n = result.size(); m < n; m++) {
                            RemoteInfo ri = (RemoteInfo) result.get(m);
                            String className = ri.getClassName();
                            if (className != null &&
                                className.equals(remoteDatabase.getName())) {
                                dependents.add(new DependentObjectsDialog.DependentObject(ri.getID(),
                                        DependentObjectsDialog.DependentObjectType.REMOTE_DB));
                            }
                        }

                        result = Admin.getTasks(adminConn);
                        Task t;
                        for (int m = 0, n = result.size(); m < n; m++) {
                            TaskInfo taskInfo = (TaskInfo) result.get(m);
                            // TaskInfo has no class name, so each task is fetched in full by name,
                            // which costs one Admin call per task.
                            t = Admin.getTask(adminConn, taskInfo.getName());
                            String className = t.getRemoteDBClassName();
                            if (className != null &&
                                className.equals(remoteDatabase.getName())) {
                                dependents.add(new DependentObjectsDialog.DependentObject(t.getName(),
                                        DependentObjectsDialog.DependentObjectType.TASK));
                            }
                        }

                        // Remotes reached through agents are also checked, so an agent is listed
                        // once for each of its remotes that has this class.
                        result = Admin.getAgents(adminConn);
                        for (int m = 0, n = result.size(); m < n; m++) {
                            AgentInfo agentInfo = (AgentInfo) result.get(m);
                            Vector rem = Admin.getRemotesForAgent(
                                adminConn, agentInfo.getID());
                            for (int o = 0, p = rem.size(); o < p; o++) {
                                RemoteInfo ri = (RemoteInfo) rem.get(o);
                                String className = ri.getClassName();
                                if (className != null &&
                                    className.equals(remoteDatabase.getName())) {
                                    dependents.add(new DependentObjectsDialog.DependentObject(
                                      agentInfo.getID(),
                                      DependentObjectsDialog.DependentObjectType.AGENT));
                                }
                            }
                        }
                    } catch (AdminException adminException) {
                        String message = Support.getString(
                                "REMOTESCHEMA_ERRM_DELETE_FAILED");
                        Object[] bindObjects = new Object [] {
                            remoteDatabase.getName()};
                        Support.showAdminException(
                                MessageText.format(message, bindObjects),
                                adminException);
                        break deleteLoop;
                    }
                }
            }

            // If anything still uses the class, the dialog lists the dependents and the entry is
            // kept, and the loop moves on to the next selected name.
            if (dependents.size() > 0) {
                String message = Support.getString(
                    "REMOTESCHEMA_ERRM_DELETE_FAILED_OBJ_REFERENCED");
                message = MessageText.format(message,
                        new Object[] {remoteDatabase.getName()});

                DependentObjectsDialog.showDialog(
                    Support.getViewerFrame(), message, dependents);
                dependents.clear();
                continue;
            }

            // Stays true only if every database with an admin connection deleted and committed the
            // class. It decides whether the name is removed from the project.
            boolean doDeleteScriptVersion =
                    true;
            for (int k = 0, l = databases.length; k < l; k++) {
                database = databases[k];
                adminConn = database.getAdminConn();
                if (adminConn != null) {
                    try {
                        try {
                            // Autocommit is turned off so the delete and its commit or rollback
                            // form one transaction on this database. The finally block turns it
                            // back on whatever the outcome.
                            adminConn.getConnection().setAutoCommit(false);
                        } catch (SQLException e) {
                            String message = Support.getString(
                                    "REMOTESCHEMA_ERRM_DELETE_FAILED");
                            Object[] bindObjects =
                                    new Object [] {remoteDatabase.getName()};
                            Support.showSQLException(e,
                                    MessageText.format(message, bindObjects));
                            doDeleteScriptVersion = false;
                            break;
                        }
                        Admin.deleteRemoteDBClass(adminConn,
                            remoteDatabase.getName());
                        try {
                            // Each database commits on its own before the next database is tried.
                            adminConn.getConnection().commit();
                        } catch (SQLException e) {
                            try {
                                String message =
                                    Support.getString(
                                    "REMOTESCHEMA_ERRM_DELETE_FAILED");
                                Object[] bindObjects = new Object [] {
                                    remoteDatabase.getName()};
                                Support.showSQLException(e,
                                    MessageText.format(
                                    message, bindObjects));
                            } finally {
                                 doDeleteScriptVersion =
                                    false;
                            }
                            break;
                        }
                    } catch (AdminException e) {
                        try {
                            String message = Support.getString(
                                    "REMOTESCHEMA_ERRM_DELETE_FAILED");
                            Object[] bindObjects = new Object [] {
                                remoteDatabase.getName()};
                            Support.showAdminException(
                                    MessageText.format(
                                    message, bindObjects),
                                    e);
                            // The error is shown before the rollback. A rollback failure is
                            // reported separately and still clears the flag.
                            adminConn.getConnection().rollback();
                        } catch(SQLException e2) {
                            try {
                                String message = Support.getString(
                                    "REMOTESCHEMA_ERRM_DELETE_FAILED");
                                Object[] bindObjects =
                                    new Object [] {
                                    remoteDatabase.getName()};
                                Support.showSQLException(e2,
                                        MessageText.format(
                                        message, bindObjects));
                            } finally {
                                doDeleteScriptVersion =
                                    false;
                            }
                        }
                        doDeleteScriptVersion = false;
                        break;
                    }
                    finally {
                        try {
                            adminConn.getConnection().setAutoCommit(true);
                        } catch (SQLException e) {
                            String message = Support.getString(
                                    "REMOTESCHEMA_ERRM_DELETE_FAILED");
                            Object[] bindObjects =
                                new Object [] {
                                remoteDatabase.getName()};
                            Support.showSQLException(e,
                                    MessageText.format(
                                    message, bindObjects));

                            doDeleteScriptVersion = false;
                            break;
                        }
                    }
                }
            }
            // The project entry and the tree node are removed only after every database has
            // succeeded. Any failure ends the whole loop, leaving later selections untouched.
            if (doDeleteScriptVersion) {
                project.removeRemoteDatabaseName(remoteDatabase);
                rsnBO.remove();
            } else {
                break;
            }
        }

        projectBO.save();
    }

    public Icon getImage(boolean large) {
        return MLPluginImageConstants.ICON_REMOTESCHEMA;
    }

    /**
     * Columns 0 and 1 show the class name, column 2 the database type label, and all other columns
     * are blank.
     */
    public String getDisplayName(int column) {
        switch (column) {
        case 0:
        case 1:
            return _remoteDatabaseInfo.getName();
        case 2:
            return getDisplayDatabaseType(_remoteDatabaseInfo);
        default:
            return "";
        }
    }

    public SCMenu getContextMenu(final boolean singleSelection,
        final Enumeration selected) {

        // The menu does not depend on the selection, so it is built once and reused. Its ids 106
        // and 107 are handled in onCommand.
        if (_contextMenu != null) {
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(
            106,
            Support.ICON_DELETE,
            Support.getString("REMOTESCHEMA_CTXT_MENU_DELETE"),
            Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("REMOTESCHEMA_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration selected) {
        // delete and properties buttons
        return 96;
    }

    public void onCommand(JFrame frame, int actionId,
        Enumeration selected, int detailHint) {

        switch (actionId) {
        case 106:
            deleteItems(frame, selected);
            break;
        // Action 100 and the properties menu item 107 both open the same properties dialog for
        // this entry.
        case 100:
        case 107:
            RemoteSchemaNameProperties.showDialog(frame, this);
            break;
        default:
            break;
        }
    }

    public SCItem4 getDuplicateItem() {
        // cannot be duplicated
        return this;
    }

    public String getSCItemType() {
        return Support.getString("TBLC_VERSION");
    }

    /**
     * The references are dropped before the base class releases its own resources.
     */
    public void releaseResources() {
        _remoteSchemaNameSetBO = null;
        _remoteDatabaseInfo = null;
        super.releaseResources();
    }
}
