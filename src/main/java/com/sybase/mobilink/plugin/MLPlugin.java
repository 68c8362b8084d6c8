/*
 * Plugs the MobiLink tools into the Sybase Central viewer as a provider that supplies a tools
 * menu, a help menu, welcome tasks and rotating tips of the day. The viewer calls initialize, then
 * startup, then startupCompleted with the command line, and at the end isOkToShutdown and
 * shutdown; startup creates the ProviderBO that most later calls rely on. Menu, toolbar and task
 * commands arrive as integer ids in the two onCommand overloads and in onHelpCommand, which either
 * hand them to ProviderBO or open dialogs and tools directly. Menus and the task list are built on
 * first request and cached in fields, while the tip counter lives in the user profile so it
 * advances across sessions.
 */
package com.sybase.mobilink.plugin;

import com.ianywhere.mllv.LogFileFrame;
import com.sybase.asa.logon.ODBCUtils;
import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCItem2;
import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuExtender;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProvider5;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCTipOfTheDay;
import com.sybase.central.SCViewerSupport;
import com.sybase.central.SCViewerSupport7;
import com.sybase.central.SCWelcomeTaskDialog;
import com.sybase.central.editor.SCEditor;
import com.sybase.sqlanywhere.plugin.SQLAnyHelpManager;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolsToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.OEMSupport;
import com.sybase.util.Platform;
import com.sybase.util.win32.Registry;

import ianywhere.updateService.UpdateServiceClient;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Implements the provider, menu-extender, welcome-task and tip-of-the-day interfaces in one
 * object, so the command ids 3001 and 3201 reach the same handling whether they come from the
 * tools menu, a context command or a welcome task.
 */
public class MLPlugin
        implements SCProvider5,
        SCMenuExtender,
        SCWelcomeTaskDialog,
        SCTipOfTheDay {
    /**
     * ID of this SCProvider.
     */
    private static final String STR_PLUGIN_ID = "mobilink1200";

    
    /**
     * The display version string.
     */
    private static final String STR_DISPLAY_VERSION = "12.0.1.4086";

    private static final String STR_ADDED_SAMPLES = "AddedSamples";

    /**
     * Each entry pairs the resource key of a tip's text with the help key opened by its "tell me
     * more" button; the array index is the tip number stored in the profile, so reordering entries
     * changes which tip a user sees next.
     */
    private static final TipOfTheDay[] TIPS_OF_THE_DAY = new TipOfTheDay[]{
            new TipOfTheDay(
            "TOTD_MLPROJECT",
            "HELP_ML_TOTD_MLPROJECT"),
            new TipOfTheDay(
            "TOTD_LOGFILE_VIEWER",
            "HELP_ML_TOTD_LOGFILE_VIEWER"),
            new TipOfTheDay(
            "TOTD_END_TO_END_ENCRYPT",
            "HELP_ML_TOTD_END_TO_END_ENCRYPT"),
            new TipOfTheDay(
            "TOTD_LOAD_BALANCING",
            "HELP_ML_TOTD_LOAD_BALANCING"),
            new TipOfTheDay(
            "TOTD_SQLPASSTHRU_DEPRECATED",
            "HELP_ML_TOTD_SQLPASSTHRU_DEPRECATED")
    };

    /**
     * The number of tips of the day available.
     */
    protected static final int TIP_COUNT = TIPS_OF_THE_DAY.length;
    /**
     * Created in startup and cleared in _releaseResources; commands 3001 and shutdown dereference
     * it, so they assume startup has succeeded.
     */
    private ProviderBO _providerBO;
    /**
     * Lazily built by getTopLevelMenu and reused on every later call.
     */
    private SQLAnyMenu _toolsMenu;
    /**
     * Outer wrapper menu holding the MobiLink help submenu; lazily built by getHelpMenu and reused
     * until _releaseResources clears it.
     */
    private SQLAnyMenu _helpMenu;
    /**
     * Stays null until getWelcomeTasks first runs, which is why commands 210 and 211 test it
     * before use.
     */
    private DefaultSCTaskList _taskList;
    /**
     * Index of the tip last returned by getTipOfTheDay, so tellMeMoreButtonPressed opens help for
     * that same tip; it is 0 if no tip has been shown yet.
     */
    private int _tipNumber;

    /**
     * Profile key under which the index of the next tip to show is stored as a decimal string.
     */
    private static final String STR_TIP_OF_THE_DAY_NUM = "TipOfTheDayNumber";

    public String getDisplayName() {
        return Support.getString("MLPLUGIN_FOLD_FLDR_ML");
    }

    public String getId() {
        return STR_PLUGIN_ID;
    }

    public String getDisplayVersion() {
        return STR_DISPLAY_VERSION;
    }

    public boolean initialize(JFrame parentFrame, SCViewerSupport viewerSupport) {
        // The cast requires the viewer to hand over an SCViewerSupport7; Support keeps it and this
        // provider for the static helpers used everywhere else.
        Support.initialize((SCViewerSupport7) viewerSupport, this);
        return true;
    }

    public boolean startup(JFrame parentFrame, SCProfile profile, SCProviderLoader loader) {
        // Verify the Sybase Central version.
        if (Support.getViewerSupport().getVersion() < 610L) {
            Support.showError(MessageText.format(Support.getString("ERRM_OLD_SC_VERSION"), new Object[]{"6.1.0"}));
            return false;
        }

        // Support must hold the profile and loader before the toolbar, help and update steps below
        // call into it.
        Support.startup(profile, loader);

        Support.getViewerSupport().setToolBarJComponents(
                new JComponent[]{
                    SQLAnyToolsToolBarButton.createInstance(this)}, this);

        //Turn off logging
        LogManager.getLogManager().reset();
        Logger.getLogger("").setLevel(Level.OFF);

        // ProviderBO is handed to Support before it is registered with the viewer, so the
        // top-level container and the static helpers share the same instance.
        _providerBO = new ProviderBO(this);
        Support.setProviderBO(_providerBO);
        Support.getViewerSupport().registerTopLevelContainer(_providerBO, this);
        SCEditor.setHelpFolder(SQLAnyHelpManager.getJavaPath(),
                SQLAnyHelpManager.getHelpPrefix(),
                SQLAnyHelpManager.getHelpSuffix());
        // The update check runs only when the update client can check and the OEM settings allow
        // it; the same two tests decide whether the help menu offers the update items.
        if (UpdateServiceClient.canCheckForUpdates() && OEMSupport.getOEMSupport().getCheckForUpdates()) {
            MLUpdateService.checkForUpdates(parentFrame);
        }
        return true;
    }

    private void addProjectFiles(File rootDir, FilenameFilter filter, FileFilter filter2) {
        File[] files = rootDir.listFiles(filter);

        if (files != null) {
            for (File tempFile : files) {
                _providerBO.addProject(rootDir);
            }
        }

        files = rootDir.listFiles(filter2);

        if (files != null) {
            for (File tempFile : files) {
                addProjectFiles(tempFile, filter, filter2);
            }
        }
    }

    public boolean isOkToShutdown(JFrame parentFrame) {
        // The && short-circuits, so Interactive SQL windows are closed only after all editors
        // agreed to close; either one refusing keeps the viewer running.
        if (Support.closeEditors(null) && Support.closeAllISQLWindows()) {
            return true;
        } else {
            return false;
        }
    }

    public void shutdown() {
        // Only ProjectBO items among the provider's children are disconnected; other item types
        // are passed over.
        Enumeration _enumeration = _providerBO.getItems();
        Object tempMLBO;

        while (_enumeration.hasMoreElements()) {
            tempMLBO = _enumeration.nextElement();
            if (tempMLBO instanceof ProjectBO) {
                ((ProjectBO) tempMLBO).disconnectAll();
            }
        }
        // Unregistering happens after the disconnects and before the fields are cleared, because
        // both earlier steps still need _providerBO.
        Support.getViewerSupport().unregisterTopLevelContainer(_providerBO, this);
        _releaseResources();
    }

    public void connect(JFrame parentFrame) {
    }

    public void disconnect(JFrame parentFrame, Object connectionInfo) {
    }

    public boolean supportsConnectionProfiles() {
        return false;
    }

    public boolean editConnection(JFrame parentFrame, SCProfile profile) {
        return false;
    }

    public boolean restoreConnection(JFrame parentFrame, SCProfile profile) {
        return false;
    }

    public SCMenu getHelpMenu() {
        SQLAnyMenu tempMenu;
        if (_helpMenu != null) {
            return _helpMenu;
        }

        // The submenu carries the MobiLink icon and title and holds the actual commands; the outer
        // _helpMenu below only wraps it.
        tempMenu = new SQLAnyMenu(
                MLPluginImageConstants.ICON_MLPLUGIN,
                Support.getString("HLPM_MNAM_MOBILINK_12"));

        _helpMenu = new SQLAnyMenu();
        // Ids 3401 to 3404 here must match the cases in onHelpCommand, and 3401 is also what
        // getProviderHelpMenuCommandId reports.
        tempMenu.addItem(new SQLAnyMenuItem(
                3401,
                null,
                Support.getString("HLPM_MENU_HELP_TOPICS"),
                Support.getString("HLPM_MHNT_HELP_TOPICS")));

        // Online resources are offered only when Registry.isInstalled() reports true.
        if (Registry.isInstalled()) {
            tempMenu.addItem(new SQLAnyMenuItem(
                    3402,
                    null,
                    Support.getString("HLPM_MENU_ONLINE_RESOURCES"),
                    Support.getString("HLPM_MHNT_ONLINE_RESOURCES")));
        }

        if (UpdateServiceClient.canCheckForUpdates()) {
            if (OEMSupport.getOEMSupport().getCheckForUpdates()) {
                // A no-argument item goes before the two update entries, which appear only when
                // both update tests pass, mirroring the check in startup.
                tempMenu.addItem(new SQLAnyMenuItem());
                tempMenu.addItem(new SQLAnyMenuItem(
                        3403,
                        null,
                        Support.getString("HLPM_MENU_CHECK_FOR_SOFTWARE_UPDATES"),
                        Support.getString("HLPM_MHNT_CHECK_FOR_SOFTWARE_UPDATES")));
                tempMenu.addItem(new SQLAnyMenuItem(
                        3404,
                        null,
                        Support.getString("HLPM_MENU_CONFIGURE_UPDATE_CHECKER"),
                        Support.getString("HLPM_MHNT_CONFIGURE_UPDATE_CHECKER")));
            }
        }

        _helpMenu.addItem(tempMenu);

        return _helpMenu;
    }

    /**
     * Notifies the provider that a command on the help menu returned by
     * getHelpMenu has been invoked.
     *
     * @param parentFrame the parentFrame of the command that was invoked
     * @param commandId the command id that was invoked
     */
    public void onHelpCommand(JFrame parentFrame, int commandId) {
        switch (commandId) {
            case 3401:
                Support.showOnlineBooks(parentFrame);
                break;
            case 3402:
                Support.showHelpResources(getDisplayName(), getProviderIcon());
                break;
            case 3403:
                MLUpdateService.showCheckForUpdatesDialog(parentFrame);
                break;
            case 3404:
                MLUpdateService.openCustomizer(parentFrame);
                break;
        }
    }

    /**
     * Returns a context menu whose commands extend the commands provided by
     * the provider.
     * <p>This method should return null if the provider doesn't want to
     * extend the context menu as appropriate.
     *
     * @return a context menu whose commands extend the commands provided by
     * the provider
     */
    public SCMenu getContextExtensionMenu(String[] menuCommandCategories) {
        return null;
    }

    /**
     * Notifies the provider that a command on the context menu returned by
     * getContextExtensionMenu has been invoked.
     *
     * @param parentFrame the parent frame of the command that was invoked
     * @param command the command id that was invoked
     * @param itemPaths the paths of the items for which the command was invoked
     * @param clientProperty the client property which was passed to
     * SCMenuExtender.getContextExtensionMenu(), if the command was invoked
     * from a context menu
     */
    public void onCommand(JFrame parentFrame, int command,
            Enumeration itemPaths, Object clientProperty) {
        switch (command) {
            case 210:
                // 210 and 211 set whether the welcome task list starts expanded; before
                // getWelcomeTasks has built it there is nothing to change and the command is
                // ignored.
                if (_taskList != null) {
                    _taskList.setInitiallyExpanded(true);
                }
                break;
            case 211:
                if (_taskList != null) {
                    _taskList.setInitiallyExpanded(false);
                }
                break;
            case 3001:
                // Context commands pass their item paths and the literal 0 through to ProviderBO,
                // whereas the tools-menu overload passes null paths.
                _providerBO.onCommand(parentFrame, command, itemPaths, 0);
                break;
            case 3201:
                openMobiLinkLogFileViewer(parentFrame);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an array of property sheet extension pages for a number of
     * specified item paths.
     *
     * @return an array of property sheet extension pages for a number of
     * specified item paths
     */
    public SCPageController[] getPropertyExtensionPages(SCItem2 item,
            SCDialogSupport dlgSupport) {
        return null;
    }

    public String getCopyrightMessage() {
        return Support.getCopyrightMessage();
    }

    public Icon getProviderIcon() {
        return MLPluginImageConstants.ICON_MLPLUGIN;
    }

    public String getProviderConnectionsMenuItemText() {
        return Support.getString("CONM_MENU_MOBILINK_12");
    }

    public boolean supportsConnecting() {
        return false;
    }

    public void bottomJComponentVisibilityChanged(boolean visible) {
    }

    public boolean startupCompleted(String[] args) {
        try {
            Support.getViewerSupport().startWait();

            // Null and empty arguments are skipped; quotes are removed so a quoted path still
            // matches, e.g. "\"C:\\sync.mlsm\"" becomes C:\sync.mlsm and is opened.
            for (String str : args) {
                if ((str == null) || (str.length() == 0)) {
                    continue;
                }

                String path = str.replace("\"", "");

                // Open the first sync model file given on the command line.
                if ((path.length() > 0) && (path.charAt(0) != '-')
                        && path.endsWith(".mlsm")) {
                    _providerBO.openSyncModelForCommandLine(path);
                    return false;
                }
            }
        } finally {
            Support.getViewerSupport().endWait();
        }

        // true is returned when no sync model file was found among the arguments.
        return true;
    }

    public int getProviderHelpMenuCommandId() {
        return 3401;
    }

    public SCMenu getTopLevelMenu() {
        if (_toolsMenu != null) {
            return _toolsMenu;
        }

        // The tools menu holds a new-project entry, the log file viewer, Interactive SQL, the ODBC
        // administrator on Windows only, and preferences, with no-argument items between the
        // groups; each id is handled in the onCommand overload below.
        _toolsMenu = new SQLAnyMenu(MLPluginImageConstants.ICON_MLPLUGIN,
                Support.getString("EXTM_MNAM_MOBILINK_12"));
        _toolsMenu.addItem(new SQLAnyMenuItem(
                3001,
                MLPluginImageConstants.ICON_NEW_PROJECT,
                Support.getString("EXTM_MENE_NEW_PROJECT"),
                Support.getString("EXTM_MHNT_NEW_PROJECT")));
        _toolsMenu.addItem(new SQLAnyMenuItem(
                3201,
                Support.ICON_BLANK,
                Support.getString("EXTM_MENE_ML_LOG_FILE_VIEWER"),
                Support.getString("EXTM_MHNT_ML_LOG_FILE_VIEWER")));
        _toolsMenu.addItem(new SQLAnyMenuItem());
        _toolsMenu.addItem(new SQLAnyMenuItem(
                3202,
                Support.ICON_ISQL,
                Support.getString("EXTM_MENU_OPEN_INTERACTIVE_SQL"),
                Support.getString("EXTM_MHNT_OPEN_INTERACTIVE_SQL")));

        if (Platform.isWindows()) {
            _toolsMenu.addItem(new SQLAnyMenuItem(
                    3203,
                    MLPluginImageConstants.ICON_ODBCADMIN,
                    Support.getString(
                    "EXTM_MENU_OPEN_ODBC_ADMINISTRATOR"),
                    Support.getString("EXTM_MHNT_OPEN_ODBC_ADMINISTRATOR")));
        }

        _toolsMenu.addItem(new SQLAnyMenuItem());
        _toolsMenu.addItem(new SQLAnyMenuItem(
                3204,
                Support.ICON_BLANK,
                Support.getString("EXTM_MENU_PREFERENCES"),
                Support.getString("MHNT_PREFERENCES")));
        return _toolsMenu;
    }

    public void onCommand(JFrame parentFrame, int command,
            Object clientProperty) {
        switch (command) {
            case 3202:
                // Opens Interactive SQL with no connection details and mode byte 2, as required by
                // Support.openISQL.
                Support.openISQL(parentFrame, null, null, false,
                        (byte) 2);
                break;
            case 3204:
                PluginPreferencesProperties.showDialog(parentFrame);
                break;
            case 3203:
                ODBCUtils.openODBCAdministrator(parentFrame);
                break;
            case 3001:
                // Menu-launched project creation has no selected items, so null paths are passed
                // to ProviderBO.
                _providerBO.onCommand(parentFrame, command, null, 0);
                break;
            case 3201:
                openMobiLinkLogFileViewer(parentFrame);
                break;
            default:
                break;
        }
    }

    public SCTaskList getWelcomeTasks() {
        if (_taskList == null) {
            // Both welcome tasks reuse command ids 3001 and 3201, so they run the same code as the
            // matching tools-menu entries.
            SCTaskItem[] tasks = new SCTaskItem[]{
                        new DefaultSCTaskItem(
                    3001,
                    Support.getString("TASK_CREATE_PROJECT"),
                    MLPluginImageConstants.ICON_NEW_PROJECT_TASK,
                    null),
                        new DefaultSCTaskItem(
                    3201,
                    Support.getString("TASK_OPEN_ML_LOG_FILE"),
                    MLPluginImageConstants.ICON_OPEN_LOG_FILE_VIEWER_TASK,
                    null)};

            // Built once and cached; the final true is passed unchanged to DefaultSCTaskList, and
            // commands 210 and 211 later change its initial expansion.
            _taskList = new DefaultSCTaskList(getDisplayName(), tasks, null, true);
        }

        return _taskList;
    }

    public String getTipOfTheDay() {
        // Storing the index lets tellMeMoreButtonPressed look up the matching help key after the
        // dialog shows this tip.
        _tipNumber = getTipOfTheDayNumber();
        return Support.getString(TIPS_OF_THE_DAY[_tipNumber].tipResourceConstant);
    }

    public boolean shouldEnableTellMeMoreButton() {
        return true;
    }

    public void tellMeMoreButtonPressed() {
        Support.showHelpIndex(
                TIPS_OF_THE_DAY[_tipNumber].helpResourceConstant,
                Support.getViewerFrame(),
                true);
    }

    private int getTipOfTheDayNumber() {
        int num;
        try {
            // A stored value that does not parse throws NumberFormatException and the rotation
            // restarts at tip 0.
            num = Integer.valueOf(Support.getProfile().readString(STR_TIP_OF_THE_DAY_NUM)).intValue();
        } catch (NumberFormatException e) {
            num = 0;
        }
        
        // Wraps past the end: with five tips, a stored "5" becomes 0, tip 0 is shown and "1" is
        // written back; a stored "2" shows tip 2 and writes "3".
        if(num >= TIP_COUNT){
        	num = 0;
        }

        // Increment and write out the next value.
        Support.getProfile().writeString(STR_TIP_OF_THE_DAY_NUM, String.valueOf(num + 1).trim());

        return num;
    }

    private void openMobiLinkLogFileViewer(JFrame parentFrame) {
        // A null result from the file dialog means nothing was chosen, so no viewer window is
        // opened.
        File[] files = LogFileFrame.browseForFiles(parentFrame);

        if (files != null) {
            LogFileFrame tempLogFileFrame = new LogFileFrame(files);

            // The viewer window gets the same help location that startup gives SCEditor, so its
            // help links resolve the same way.
            tempLogFileFrame.setHelpFolder(SQLAnyHelpManager.getJavaPath(),
                    SQLAnyHelpManager.getHelpPrefix(),
                    SQLAnyHelpManager.getHelpSuffix());
            tempLogFileFrame.setVisible(true);
        }
    }

    /**
     * Immutable pairing of a tip text key and its help key, read only through the TIPS_OF_THE_DAY
     * array.
     */
    private static class TipOfTheDay {
        String tipResourceConstant;
        String helpResourceConstant;

        TipOfTheDay(String pTipResourceConstant, String pHelpResourceConstant) {
            tipResourceConstant = pTipResourceConstant;
            helpResourceConstant = pHelpResourceConstant;
        }
    }

    private void _releaseResources() {
        // Clears the provider object and help menu reference after shutdown; any later command
        // that reaches _providerBO would find it null.
        _providerBO = null;
        _helpMenu = null;
    }
}
