/*
 * Tree folder of one consolidated database. populate connects through the project, asking for a
 * password only when none is kept and restoring the kept connection info afterwards, then adds
 * four child folders once. Disconnect and remove release those folders first, and the
 * _disconnecting flag stops the refresh that follows a disconnect from reconnecting. The static
 * upgradeMLSystem reads the setup script from the installation folder and compares the tables and
 * procedures it creates with the database metadata. It runs the script statement by statement only
 * when every one of those objects is absent.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Tree folder of one consolidated database of a project. It connects on demand; once connected it holds the
 * users, remote databases, agents and tables folders.
 */
class DatabaseBO extends SQLAnyBaseContainer {
    /**
     * Command ids of the connect, disconnect and setup check menu items, dispatched in onCommand.
     */
    static final int CMD_CONNECT = 3244;
    static final int CMD_DISCONNECT = 3245;
    static final int CMD_CHECK_ML_SYSTEM = 3246;

    /** Environment variable (or system property) naming the installation folder that holds the setup scripts. */
    static final String STR_INSTALL_DIR_VARIABLE = "ML_INSTALL_DIR";
    /**
     * When this system property is set it wins over the environment variable, both here in
     * upgradeMLSystem and in getPathToCommand.
     */
    static final String STR_INSTALL_DIR_PROPERTY = "ml.install.dir";
    /**
     * Version text used only inside the installed, corrupt and install messages; nothing is
     * compared against it.
     */
    private static final String STR_ML_SYSTEM_VERSION = "12.0.1";
    /**
     * Group 2 is the created object's name: a line "create table if not exists ml_user (" yields
     * "ml_user". MULTILINE lets ^ match at every line start, so only statements that begin a line
     * are counted.
     */
    private static final Pattern OBJECT_PATTERN = Pattern.compile(
            "^\\s*CREATE\\s+(TABLE|PROCEDURE)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?(\\w+)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    private Project.DatabaseInfo _databaseInfo;
    /**
     * True only while disconnect refreshes this node, so populate returns early instead of
     * reconnecting.
     */
    private boolean _disconnecting;

    DatabaseBO(ProjectBO projectBO, Project.DatabaseInfo databaseInfo) {
        super(databaseInfo.getName(), true, projectBO);
        _databaseInfo = databaseInfo;
    }

    Project.DatabaseInfo getDatabaseInfo() {
        return _databaseInfo;
    }

    Database getDatabase() {
        return _databaseInfo.getDatabase();
    }

    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_CONSOLIDATEDDB;
    }

    Icon getImage() {
        return getImage(false);
    }

    /**
     * Connects when not connected yet, then adds the folders of the connected database.
     */
    public void populate() throws SQLAnyException {
        if (!getDatabase().isConnected()) {
            if (_disconnecting) {
                return; // shown empty until connected again
            }
            Project project = Support.getProjectBO(this).getProject();
            // Kept so the finally block can put it back. A password typed into the logon dialog
            // serves one reconnect and never stays in the project's connection info.
            AbstractConnectionInfo kept = _databaseInfo.getConnectionInfo();
            try {
                try {
                    project.reconnectDatabase(_databaseInfo);
                } catch (MLException e) {
                    // a password not kept in the project is asked for; it serves this connection only
                    AbstractConnectionInfo info = kept.getParameter("PWD") == null
                            ? Support.showLogonDialog(Support.getViewerFrame(), kept) : null;
                    if (info == null) {
                        throw e;
                    }
                    _databaseInfo.setConnectionInfo(info);
                    project.reconnectDatabase(_databaseInfo);
                }
            } catch (MLException e) {
                throw new SQLAnyException(Support.getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED") + "\n\n"
                        + e.getLocalizedMessage(), e);
            } finally {
                _databaseInfo.setConnectionInfo(kept);
            }
        }
        // Folders are added only when there are none, so repeated populate calls keep the existing
        // ones. releaseFolders empties the list so the next populate builds fresh folders.
        if (!getItems().hasMoreElements()) {
            addItem(new UserSetBO(this));
            addItem(new RemoteDatabaseSetBO(this));
            addItem(new AgentSetBO(this));
            addItem(new OwnerSetBO(this, getDatabase()));
        }
        setOpened(true);
    }


    /**
     * Connects on demand; shows the failure and returns false when the connection could not be made.
     */
    boolean connect() {
        if (open()) {
            refresh();
            return true;
        }
        return false;
    }

    void disconnect() {
        // Child folders release their resources before the project closes the connection.
        releaseFolders();
        Support.getProjectBO(this).getProject().disconnectConsolidatedDatabase(_databaseInfo);
        setOpened(false);
        // Set around refreshItem so the repopulate it triggers leaves the node empty instead of
        // reconnecting at once.
        _disconnecting = true;
        Support.getViewerSupport().refreshItem(this);
        _disconnecting = false;
    }

    /**
     * Removes the database from its project after asking; the project file is saved.
     */
    boolean removeFromProject(Window parent) {
        String question = MessageText.format(Support.getString("CONSOLIDATEDDB_QUES_REMOVE"),
                new Object[]{getDisplayName()});
        // Any result other than 0 from the yes/no question means the user did not agree, and
        // nothing is changed.
        if (Support.showQuestionYesNo(parent, question, 1) != 0) {
            return false;
        }
        ProjectBO projectBO = Support.getProjectBO(this);
        releaseFolders();
        projectBO.getProject().removeDatabase(_databaseInfo);
        projectBO.save();
        return true;
    }

    private void releaseFolders() {
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof SQLAnyBaseItem) {
                ((SQLAnyBaseItem) item).releaseResources();
            }
        }
        clearItems();
    }

    public SCMenu getContextMenu(boolean inTree, Enumeration selectedItems) {
        boolean connected = getDatabase().isConnected();
        SQLAnyMenu menu = new SQLAnyMenu();
        // One toggled item: Disconnect when connected and Connect otherwise, each with its own
        // text and hint.
        menu.addItem(new SQLAnyMenuItem(connected ? CMD_DISCONNECT : CMD_CONNECT, null,
                Support.getString(connected ? "CONSOLIDATEDDB_CTXT_MENU_DISCONNECT" : "CONSOLIDATEDDB_CTXT_MENU_CONNECT"),
                Support.getString(connected ? "CONSOLIDATEDDB_CTXT_MHNT_DISCONNECT" : "CONSOLIDATEDDB_CTXT_MHNT_CONNECT")));
        menu.addItem(new SQLAnyMenuItem(CMD_CHECK_ML_SYSTEM, null,
                Support.getString("CONSOLIDATEDDB_CTXT_MENU_CHECK_ML_SYSTEM"),
                Support.getString("CONSOLIDATEDDB_CTXT_MHNT_CHECK_ML_SYSTEM")));
        menu.addItem(new SQLAnyMenuItem());
        menu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                Support.getString("CONSOLIDATEDDB_CTXT_MENU_REMOVE"),
                Support.getString("CONSOLIDATEDDB_CTXT_MHNT_REMOVE")));
        return menu;
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int state) {
        switch (commandId) {
            case CMD_CONNECT:
                connect();
                break;
            case CMD_DISCONNECT:
                disconnect();
                break;
            case CMD_CHECK_ML_SYSTEM:
                // Short-circuit: connect runs only when the database is not yet connected, and the
                // check is skipped if connecting fails. The check runs with both the installed
                // report and the install offer turned on.
                if (getDatabase().isConnected() || connect()) {
                    upgradeMLSystem(null, getDatabase(), true, true);
                }
                break;
            case 106:
                removeFromProject(frame); // the project folder shows the change
                break;
            case 3502:
                select();
                break;
            case 3405:
            case 3504:
                // These two ids go to the provider's own command handler rather than to its
                // default one.
                Support.getProviderBO().onCommand(frame, commandId, selectedItems, state);
                break;
            default:
                Support.getProviderBO().defaultOnCommand(this, frame, commandId, selectedItems, state);
                break;
        }
    }

    public void releaseResources() {
        _databaseInfo = null;
        super.releaseResources();
    }

    /**
     * Checks whether the connected database holds the synchronization system setup of the setup script found
     * under the installation folder. When it is missing and offerInstall is set, asks and installs it.
     *
     * @param reportInstalled tell the user when the setup is installed
     * @return true when the setup is installed (on return)
     */
    static boolean upgradeMLSystem(JDialog parent, Database db, boolean reportInstalled, boolean offerInstall) {
        // The property takes precedence and the environment variable is only its default. With
        // neither set, or with a path that is not a folder, the error names the variable and false
        // is returned.
        String dir = System.getProperty(STR_INSTALL_DIR_PROPERTY, System.getenv(STR_INSTALL_DIR_VARIABLE));
        if (dir == null || !new File(dir).isDirectory()) {
            Support.showError(parent, MessageText.format(
                    Support.getString("MLSYSTEMCHECK_TASK_ERRM_INSTALL_NOT_FOUND"),
                    new Object[]{STR_INSTALL_DIR_VARIABLE}));
            return false;
        }
        File script = new File(dir, getSetupScriptName(db.getProductType()));
        String text;
        try {
            // The whole script is read as UTF-8; the same text drives the object list, the check
            // and the install.
            text = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Support.showDetailsError(parent, e, Support.getString("MLSYSTEMCHECK_TASK_ERRM_MISSING_SCRIPT"));
            return false;
        }
        String owner = db.getCatalogName();
        // Each startWait is paired with an endWait in a finally block, so the wait state ends even
        // when the metadata query throws.
        Support.getViewerSupport().startWait();
        Set<String> missing;
        try {
            missing = findMissingObjects(db, text);
        } catch (SQLException e) {
            Support.showDetailsError(parent, e, Support.getString("MLSYSTEMCHECK_TASK_ERRM_CANNOT_DETECT"));
            return false;
        } finally {
            Support.getViewerSupport().endWait();
        }
        // Number of distinct object names the script creates, used to tell a partial setup from
        // none.
        int expected = objectNames(text).size();
        if (missing.isEmpty()) {
            if (reportInstalled) {
                Support.showInfo(parent, MessageText.format(Support.getString("MLSYSTEMCHECK_TASK_SENT_INSTALLED"),
                        new Object[]{STR_ML_SYSTEM_VERSION, owner}));
            }
            return true;
        }
        String diff = String.join("\n", missing);
        // Example: with a script creating 12 objects, 3 missing gives 3 < 12 and an error listing
        // those 3 names, while all 12 missing leads to the install offer. A script with no CREATE
        // lines yields an empty missing set and counts as installed.
        if (missing.size() < expected) {
            // part of the setup is there: an unknown or modified setup, which is not installed over
            Support.showError(parent, MessageText.format(Support.getString("MLSYSTEMCHECK_TASK_ERRM_CORRUPT"),
                    new Object[]{owner}) + "\n\n" + MessageText.format(
                    Support.getString("MLSYSTEMCHECK_TASK_ERRM_CLOSEST_DIFF"),
                    new Object[]{STR_ML_SYSTEM_VERSION}) + "\n" + diff);
            return false;
        }
        // Callers that only check get false here without any prompt.
        if (!offerInstall) {
            return false;
        }
        String question = MessageText.format(Support.getString("MLSYSTEMINSTALL_QUES_ML_SUPPORT_INSTALL"),
                new Object[]{STR_ML_SYSTEM_VERSION, owner}) + "\n\n"
                + Support.getString("MLSYSTEMCHECK_TASK_ERRM_MISSING_DIFF") + "\n" + diff;
        if (Support.showQuestionYesNo(parent, question, 1) != 0) {
            return false;
        }
        Support.getViewerSupport().startWait();
        try {
            runScript(db, text);
            // Checked again after the script, so the return value reflects what the database now
            // holds rather than only that the script ran.
            missing = findMissingObjects(db, text);
        } catch (SQLException e) {
            Support.showDetailsError(parent, e, Support.getString("ERRM_DATABASE_ERROR"));
            return false;
        } finally {
            Support.getViewerSupport().endWait();
        }
        // Reloaded after an install attempt, so the Database's maps of system tables and
        // procedures see the new objects.
        db.loadMobiLinkSystemTableHashMap();
        db.loadMobiLinkSystemProcedureHashMap();
        return missing.isEmpty();
    }

    /** The setup script of a database product type; only MySQL-compatible servers (7) have one here. */
    private static String getSetupScriptName(byte productType) {
        // Any other type maps to its number, so type 2 reads "ml-setup-2.sql". An absent file ends
        // the check with the missing script error.
        return productType == 7 ? "ml-setup-mariadb.sql" : "ml-setup-" + productType + ".sql";
    }

    /** Names of the tables and procedures the script creates, in lower case. */
    private static Set<String> objectNames(String script) {
        // A LinkedHashSet keeps script order for the lists shown and collapses a name created
        // twice, so expected counts distinct names.
        Set<String> names = new LinkedHashSet<>();
        for (Matcher m = OBJECT_PATTERN.matcher(script); m.find(); ) {
            names.add(m.group(2).toLowerCase(Locale.ROOT));
        }
        return names;
    }

    private static Set<String> findMissingObjects(Database db, String script) throws SQLException {
        // Starts from every scripted name and removes each one the catalog reports, lower-casing
        // both sides so the match ignores case.
        Set<String> missing = objectNames(script);
        DatabaseMetaData md = db.getConnection().getMetaData();
        String catalog = db.getConnection().getCatalog();
        // A null schema and null types take all schemas and table types of the connection's
        // current catalog.
        try (ResultSet rs = md.getTables(catalog, null, "%", null)) {
            while (rs.next()) {
                missing.remove(rs.getString("TABLE_NAME").toLowerCase(Locale.ROOT));
            }
        }
        // A name found either as a table or as a procedure counts as present.
        try (ResultSet rs = md.getProcedures(catalog, null, "%")) {
            while (rs.next()) {
                missing.remove(rs.getString("PROCEDURE_NAME").toLowerCase(Locale.ROOT));
            }
        }
        return missing;
    }

    /** Runs the setup script statement by statement; DELIMITER lines change the statement terminator. */
    private static void runScript(Database db, String script) throws SQLException {
        String delimiter = ";";
        StringBuilder sb = new StringBuilder();
        try (Statement stmt = db.getConnection().createStatement()) {
            for (String line : script.split("\r?\n")) {
                String trimmed = line.trim();
                // Matches a case-insensitive "DELIMITER " prefix: "DELIMITER $$" makes "$$" the
                // terminator from then on. That line itself is never sent.
                if (trimmed.regionMatches(true, 0, "DELIMITER ", 0, 10)) {
                    delimiter = trimmed.substring(10).trim();
                } else if (sb.length() > 0 || !(trimmed.isEmpty() || trimmed.startsWith("--"))) {
                    sb.append(line).append('\n');
                    // Example: with delimiter "$$", the lines "CREATE PROCEDURE p()" and "BEGIN
                    // ... END$$" are joined, trimmed and sent without the trailing "$$". The
                    // buffer is then cleared.
                    if (trimmed.endsWith(delimiter)) {
                        String sql = sb.toString().trim();
                        stmt.execute(sql.substring(0, sql.length() - delimiter.length()));
                        sb.setLength(0);
                    }
                }
            }
        }
    }

    /** The remote databases folder (the database is connected and opened first), or null. */
    RemoteDatabaseSetBO getRemoteDatabaseSetBO() {
        // open() is called first so the folders exist; null is returned when no remote databases
        // folder is among the items.
        open();
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            Object item = e.nextElement();
            if (item instanceof RemoteDatabaseSetBO) {
                return (RemoteDatabaseSetBO) item;
            }
        }
        return null;
    }
}
