/*
 * Holds the plug-in's shared state in static fields, set by initialize (viewer support and
 * plug-in), startup (profile) and setProviderBO (root folder), and offers static helpers that the
 * other classes call. Text comes from two resource bundles, and messages, questions, help and SQL
 * tool windows go through the viewer support. Connection helpers wrap the logon dialog and the
 * JDBC connect, and importRemoteSchemaNamesFromConsolidated copies remote schema names from a
 * consolidated database into a project. The class also tracks shown result set panels and formats
 * agent events and task commands.
 */
package com.sybase.mobilink.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.ASADatabaseSource;
import com.sybase.asa.logon.GenericConnectionInfo;
import com.sybase.asa.logon.GenericDatabaseSource;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCViewerSupport7;
import com.sybase.logon.AbstractConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLConnection;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;

import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;

import java.awt.Window;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Plug-in wide services: strings, icons, messages, help, profile and the console's viewer support.
 */
class Support {
    static final ImageIcon ICON_BLANK = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_COPY = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_DELETE = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_ISQL = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_OPEN = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_PASTE = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_PROPERTIES = MLPluginImageConstants.blank(16);
    static final ImageIcon ICON_SAVE = MLPluginImageConstants.blank(16);

    /**
     * Searched in this order, so a key present in both bundles takes the first bundle's text.
     */
    private static final String[] STR_BUNDLES = {
            "com.sybase.mobilink.plugin.lang.MLResourceBundle",
            "com.sybase.mobilink.plugin.lang.MLResourceBundle2"};
    private static final String STR_HELP_ONLINE_RESOURCES = "HELP_ML_ONLINE_RESOURCES";

    /**
     * Set by initialize; the message, help and SQL tool helpers dereference it, so calling them
     * before initialize throws NullPointerException.
     */
    private static SCViewerSupport7 _viewerSupport;
    private static MLPlugin _plugin;
    /**
     * Set by startup and returned by getProfile, which ProviderBO uses for its saved project list
     * and save directory.
     */
    private static SCProfile _profile;
    private static ProviderBO _providerBO;

    /**
     * Returns the text of the key from the main bundle, else from the second bundle.
     *
     * @throws MissingResourceException if neither bundle has the key
     */
    static String getString(String key) {
        // The MissingResourceException that getBundle throws for an absent bundle is caught by the
        // same handler, so a missing bundle is skipped like a missing key; a key found only in the
        // second bundle is returned on the second pass.
        for (String bundle : STR_BUNDLES) {
            try {
                return ResourceBundle.getBundle(bundle).getString(key);
            } catch (MissingResourceException e) {
                // try the next bundle
            }
        }
        throw new MissingResourceException("Missing resource: " + key, STR_BUNDLES[0], key);
    }

    static void initialize(SCViewerSupport7 viewerSupport, MLPlugin plugin) {
        _viewerSupport = viewerSupport;
        _plugin = plugin;
        // SQLAnySupport is given the same viewer support.
        SQLAnySupport.setViewerSupport(viewerSupport);
    }

    static void startup(SCProfile profile, SCProviderLoader loader) {
        _profile = profile;
    }

    static SCViewerSupport7 getViewerSupport() {
        return _viewerSupport;
    }

    static JFrame getViewerFrame() {
        return _viewerSupport.getViewerFrame();
    }

    static SCProfile getProfile() {
        return _profile;
    }

    static boolean getBooleanPreference(SCProfile profile, String key, boolean defaultValue) {
        String value = profile.readString(key);
        // A missing key gives the default; any stored text other than true in some letter case,
        // such as yes, reads as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    static void setBooleanPreference(SCProfile profile, String key, boolean value) {
        profile.writeString(key, String.valueOf(value));
    }

    static ProviderBO getProviderBO() {
        return _providerBO;
    }

    static void setProviderBO(ProviderBO providerBO) {
        _providerBO = providerBO;
    }

    static String getCopyrightMessage() {
        return getString("MLPLUGIN_COPYRIGHT");
    }

    static SCDialogSupport createDialogSupport(Window owner) {
        return new SCDialogSupport(owner);
    }

    static void showError(String message) {
        showError(getViewerFrame(), message);
    }

    static void showError(Window parent, String message) {
        _viewerSupport.showMessage(parent, message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    static void showOnlineBooks(JFrame parent) {
        _viewerSupport.showHelp(_plugin.getDisplayName(), _plugin.getProviderIcon(), null);
    }

    static void showHelpResources(String name, Icon icon) {
        _viewerSupport.showHelp(name, icon, STR_HELP_ONLINE_RESOURCES);
    }

    static void showHelpIndex(String helpId, Object parent, boolean modal) {
        _viewerSupport.showHelp(null, null, helpId);
    }

    static void openISQL(JFrame parent, Object connectionInfo, Object statements, boolean execute, byte mode) {
        _viewerSupport.openSQLTool(parent, connectionInfo);
    }

    static boolean closeAllISQLWindows() {
        return _viewerSupport.closeSQLTools();
    }

    /** Closes the open sync model editors, asking to save their changes; false when one refused. */
    static boolean closeEditors(Object project) {
        // Every child of the root is cast to ProjectBO and every child of its sync model folder to
        // SyncModelBO. The walk stops at the first model whose onNotify with 206 returns false.
        for (Enumeration projects = getProviderBO().getItems(); projects.hasMoreElements();) {
            for (Enumeration models = ((ProjectBO) projects.nextElement()).getSyncModelSetBO().getItems(); models.hasMoreElements();) {
                if (!((SyncModelBO) models.nextElement()).onNotify(getViewerFrame(), 206, null, 0))
                    return false;
            }
        }
        return true;
    }

    static java.awt.Image getInformationImage() {
        return iconImage(javax.swing.UIManager.getIcon("OptionPane.informationIcon"));
    }

    static java.awt.Image getWarningImage() {
        return iconImage(javax.swing.UIManager.getIcon("OptionPane.warningIcon"));
    }

    private static java.awt.Image iconImage(Icon icon) {
        // A null icon gives a 1 by 1 transparent image, and a zero width or height is raised to 1
        // because BufferedImage rejects sizes below 1.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, icon == null ? 1 : icon.getIconWidth()),
                Math.max(1, icon == null ? 1 : icon.getIconHeight()), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        if (icon != null) {
            icon.paintIcon(null, image.getGraphics(), 0, 0);
        }
        return image;
    }

    static void showWarning(String message) {
        showWarning(getViewerFrame(), message);
    }

    static void showWarning(Window parent, String message) {
        _viewerSupport.showMessage(parent, message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    static void showDetailsWarning(Window parent, String message, String details) {
        // Details, when given, follow the message after a blank line.
        _viewerSupport.showMessage(parent, details == null ? message : message + "\n\n" + details,
                JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    static void showSQLAnyException(Window parent, com.sybase.sqlanywhere.util.SQLAnyException e) {
        showError(parent, e.getMessage());
    }

    /** Asks a Yes/No question (defaultButton: the option given by default); returns the chosen option. */
    static int showQuestionYesNo(String message, int defaultButton) {
        return showQuestionYesNo(message);
    }

    static int showQuestionYesNoCancel(String message) {
        return _viewerSupport.showMessage(getViewerFrame(), message, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION);
    }

    static ProjectBO getProjectBO(SQLAnyBaseItem bo) {
        return (ProjectBO) bo.getAncestor(ProjectBO.class);
    }

    static void showInfo(Window parent, String message) {
        _viewerSupport.showMessage(parent, message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    /** Asks a yes/no question; returns JOptionPane.YES_OPTION (0) or NO_OPTION. */
    static int showQuestionYesNo(Window parent, String message, int defaultButton) {
        return showQuestionYesNo(parent, message);
    }

    static int showQuestionYesNo(String message, int defaultButton, int messageType) {
        return showQuestionYesNo(getViewerFrame(), message, defaultButton);
    }

    static void showDetailsError(Window parent, Throwable e, String message) {
        // Only a JDialog parent is passed on, so any other window, including a JFrame, becomes a
        // null parent; the exception's localized message is the details text.
        _viewerSupport.showDetailsErrorDialog(parent instanceof JDialog ? (JDialog) parent : null, message,
                e.getLocalizedMessage());
    }

    static void showMLException(Window parent, MLException e, String message) {
        // The cause is shown when there is one, and the last SQL run, when known, is appended to
        // the message after a blank line.
        showDetailsError(parent, e.getCause() != null ? e.getCause() : e,
                e.getLastSQL() == null ? message : message + "\n\n" + e.getLastSQL());
    }

    static void showAdminException(Window parent, String message, AdminException e) {
        showDetailsError(parent, e, message);
    }

    static String getLocalizedReason(AdminException e) {
        return e.getLocalizedMessage();
    }

    static LogonSource createLogonSource(AbstractConnectionInfo info) {
        // Any info that is not a GenericConnectionInfo, including null, gets an ASADatabaseSource.
        if (info instanceof GenericConnectionInfo) {
            return new GenericDatabaseSource((GenericConnectionInfo) info);
        }
        return new ASADatabaseSource(info);
    }

    /**
     * Shows the logon dialog on a copy of the connection information (empty when there is none); returns the
     * edited copy, or null when the user cancelled.
     */
    static AbstractConnectionInfo showLogonDialog(Window owner, AbstractConnectionInfo info) {
        // A one-element array lets the accept callback hand the edited info out of the lambda.
        // result[0] is read after create returns and stays null unless that callback ran, and
        // connect treats that null as a cancel.
        AbstractConnectionInfo[] result = new AbstractConnectionInfo[1];
        LogonDialogFactory.create(owner, getString("PROJECT_WIZ_CONNECT_DLG_WINT"), null,
                new LogonSource[]{createLogonSource(info == null ? new ASAConnectionInfo()
                        : (AbstractConnectionInfo) info.clone())}, 0, null,
                (dialog, source) -> {
                    result[0] = source.getConnectionInfo();
                    return true;
                }, 0, null);
        return result[0];
    }

    /**
     * Connects with the connection information (after the logon dialog when prompt is set); null when the user
     * cancelled or the connection failed (the failure is shown).
     */
    static Database connect(Window owner, AbstractConnectionInfo info, boolean prompt, boolean unused,
                            boolean registered) {
        // With prompt set, the logon dialog's edited copy replaces info, and a cancelled dialog
        // returns null before any connection is tried.
        if (prompt) {
            info = showLogonDialog(owner, info);
            if (info == null) {
                return null;
            }
        }
        try {
            // A missing driver class, a SQL failure and an MLException all show the same
            // connection-failed dialog and yield null.
            return MLConnection.createDatabaseFromConnection(JDBCDrivers.connect(info), registered, info);
        } catch (ClassNotFoundException | SQLException | MLException e) {
            showDetailsError(owner, e, getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED"));
            return null;
        }
    }

    /**
     * Adds the remote schema names kept in the consolidated database that the project lacks; saves the project
     * when asked to. Returns true when names were added.
     */
    static boolean importRemoteSchemaNamesFromConsolidated(Window owner, Project project, AdminConn adminConn,
                                                           boolean save) {
        boolean added = false;
        // The statement and result set are closed by the try-with-resources, and rows come sorted
        // by name.
        try (Statement stmt = adminConn.getConnection().createStatement();
             ResultSet rs = stmt.executeQuery("SELECT name, db_type FROM ml_ra_remote_db_class ORDER BY name")) {
            while (rs.next()) {
                String name = rs.getString(1);
                if (!project.isRemoteDatabaseNameUsed(name)) {
                    // A db_type of exactly UL maps to ULTRALITE, and any other value, including
                    // null, maps to SQLANYWHERE; names the project already uses are skipped, so a
                    // second run adds nothing.
                    project.addRemoteDatabaseName(name, "UL".equals(rs.getString(2))
                            ? Project.RemoteDatabaseInfo.Type.ULTRALITE : Project.RemoteDatabaseInfo.Type.SQLANYWHERE);
                    added = true;
                }
            }
        } catch (SQLException e) {
            // On a SQL error false is returned even if some names were added to the project before
            // the failure, and those additions stay unsaved.
            showDetailsError(owner, e, getString("ERRM_DATABASE_ERROR"));
            return false;
        }
        // The project is saved only when something was added and save is set; a failed save is
        // shown, but true is still returned.
        if (added && save) {
            try {
                project.save();
            } catch (IOException e) {
                showDetailsError(owner, e, getString("PROJECT_ERRM_SAVE_FAILED"));
            }
        }
        return added;
    }

    /** The details list panel of a folder: the console shows its child list in a tab of this title. */
    static Object createDetailsListPanel(String title) {
        // The panel object is the title string itself.
        return title;
    }

    static void showDetailsError(Exception e, String message) {
        showDetailsError(null, e, message);
    }

    /** Asks a Yes/No question; returns JOptionPane.YES_OPTION (0) or NO_OPTION. */
    static int showQuestionYesNo(String message) {
        return showQuestionYesNo(getViewerFrame(), message);
    }

    /**
     * Not synchronized. Duplicates are allowed, and removeResultSetPanel drops only the first
     * equal entry.
     */
    private static final java.util.List<MLResultSetPanel> _resultSetPanels = new java.util.ArrayList<>();

    /** Keeps the shown Data tabs (one per table shown), so their open queries are known. */
    static void addResultSetPanel(MLResultSetPanel panel) {
        _resultSetPanels.add(panel);
    }

    static void removeResultSetPanel(MLResultSetPanel panel) {
        _resultSetPanels.remove(panel);
    }

    static boolean isDetailsTabSelected(String tabTitle) {
        // tabTitle must not be null, since equals is called on it; a null selected tab name gives
        // false.
        return tabTitle.equals(_viewerSupport.getSelectedDetailsTabName());
    }

    static boolean setSelectedDetailsTab(String tabTitle) {
        return _viewerSupport.setSelectedDetailsTab(tabTitle);
    }

    static void showSQLException(SQLException e, String message) {
        showDetailsError(e, message);
    }

    static void showMLException(MLException e, String message) {
        showMLException(getViewerFrame(), e, message);
    }

    /**
     * Returns the viewer's showMessage result for a Yes/No question over the given parent; the
     * other showQuestionYesNo overloads all end in this one.
     */
    static int showQuestionYesNo(Window parent, String message) {
        return _viewerSupport.showMessage(parent, message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }

    /** Asks a Yes/No question over the parent (the default button and message kind are the console's). */
    static int showQuestionYesNo(Window parent, String message, int defaultButton, int messageType) {
        return showQuestionYesNo(parent, message);
    }

    static String getViewerName() {
        return getViewerFrame().getTitle();
    }

    static void showSQLAnyException(com.sybase.sqlanywhere.util.SQLAnyException e) {
        showSQLAnyException(getViewerFrame(), e);
    }

    static void showAdminException(String message, AdminException e) {
        showAdminException(null, message, e);
    }

    /** The text of an agent event: what happened (and to which command). */
    static String getEventSummary(ianywhere.ml.admin.AgentEvent event) {
        // For event type T the key is AGENTEVENT_SUMM_ followed by T, and the command number is
        // argument {0}; a type without a key makes getString throw MissingResourceException.
        return com.sybase.sqlanywhere.util.MessageText.format(getString("AGENTEVENT_SUMM_" + event.getEventType()),
                new Object[] { Integer.toString(event.getCommandNumber()) });
    }

    /** The text of a task command: its type and its property values. */
    static String getCommandSummary(ianywhere.ml.admin.Command command) {
        // Property values are joined with a comma and a space in the map's iteration order.
        return com.sybase.sqlanywhere.util.MessageText.format(getString("TASKCOMMAND_SUMMARY"),
                new Object[] { command.getType(), String.join(", ", command.getProperties().values()) });
    }

    /** Remote ids of the agents' own (task) databases start with this; the rest of the id is the agent id. */
    static final String STR_AGENT_DATABASE_PREFIX = "ml_ra_agent_";

    static boolean isAgentDatabase(String remoteId) {
        // Null gives false, and the prefix test is case-sensitive, so ML_RA_AGENT_7 does not
        // match.
        return remoteId != null && remoteId.startsWith(STR_AGENT_DATABASE_PREFIX);
    }

    static void showSQLException(Window parent, SQLException e, String message) {
        showDetailsError(parent, e, message);
    }

    /**
     * Asks whether the agents should synchronize now (the question ends the message).
     *
     * @return JOptionPane.YES_OPTION (now), NO_OPTION (later) or -1 (cancelled)
     */
    static int askSyncNowOrLater(javax.swing.JDialog parent, String title, String message, int defaultButton) {
        int answer = _viewerSupport.showMessage(parent, message, JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_CANCEL_OPTION);
        // Any other answer, such as Cancel, becomes -1.
        return answer == JOptionPane.YES_OPTION || answer == JOptionPane.NO_OPTION ? answer : -1;
    }
}
