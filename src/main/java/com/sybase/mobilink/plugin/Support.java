package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;

import java.awt.Window;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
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

    private static final String[] STR_BUNDLES = {
            "com.sybase.mobilink.plugin.lang.MLResourceBundle",
            "com.sybase.mobilink.plugin.lang.MLResourceBundle2"};
    private static final String STR_HELP_ONLINE_RESOURCES = "HELP_ML_ONLINE_RESOURCES";

    private static SCViewerSupport7 _viewerSupport;
    private static MLPlugin _plugin;
    private static SCProfile _profile;
    private static ProviderBO _providerBO;

    /**
     * Returns the text of the key from the main bundle, else from the second bundle.
     *
     * @throws MissingResourceException if neither bundle has the key
     */
    static String getString(String key) {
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

    /**
     * Closes the open sync model editors (of the given project, or all); false when one refused.
     * The editors come with the sync model work: none is open yet.
     */
    static boolean closeEditors(Object project) {
        return true;
    }

    private static final java.util.List<MLResultSetPanel> _resultSetPanels = new java.util.ArrayList<>();

    /** Keeps the shown Data tabs (one per table shown), so their open queries are known. */
    static void addResultSetPanel(MLResultSetPanel panel) {
        _resultSetPanels.add(panel);
    }

    static void removeResultSetPanel(MLResultSetPanel panel) {
        _resultSetPanels.remove(panel);
    }

    static boolean isDetailsTabSelected(String tabTitle) {
        return tabTitle.equals(_viewerSupport.getSelectedDetailsTabName());
    }

    static boolean setSelectedDetailsTab(String tabTitle) {
        return _viewerSupport.setSelectedDetailsTab(tabTitle);
    }

    static void showDetailsError(Exception e, String message) {
        _viewerSupport.showDetailsErrorDialog(null, message, e.getMessage());
    }

    static void showSQLException(java.sql.SQLException e, String message) {
        showDetailsError(e, message);
    }

    static void showMLException(com.sybase.mobilink.MLException e, String message) {
        showDetailsError(e, message);
    }

    static int showQuestionYesNo(String message) {
        return _viewerSupport.showMessage(getViewerFrame(), message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    }
}
