/*
 * Backs the folder that lists a project's remote schema names in two columns, name and database
 * type. Its items are loaded lazily: populate reads the project's remote database info once and
 * then marks the folder opened, so later calls do nothing. Menus, toolbar buttons and details
 * panels are built on first request and cached in base-class fields, while task lists are rebuilt
 * on each call. onCommand routes the command ids used by those menus and tasks. For example, 3014
 * runs the creation wizard and then adds or selects the new entry, and 3243 imports names from a
 * consolidated database and refreshes the folder.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.util.SybOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class RemoteSchemaNameSetBO extends SQLAnyBaseContainer {

    /**
     * Column id used for the header, the sort order array and by getDisplayName, where index 1
     * returns the folder name.
     */
    static final int COL_NAME = 1;

    /**
     * Column id for the database type; the folder itself returns an empty string for it.
     */
    static final int COL_DATABASE_TYPE = 2;

    /**
     * The project this folder belongs to, also passed to the base class; nulled by
     * releaseResources, after which commands that use it would fail.
     */
    private ProjectBO _projectBO;

    RemoteSchemaNameSetBO(ProjectBO pBO) {
        super(Support.getString("REMOTESCHEMA_FOLD_FLDR_REMOTE_SCHEMA_NAMES"),
                false, pBO);
        _projectBO = pBO;
        // define the list header info
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support
                        .getString("REMOTESCHEMA_TABP_SORT_MENU_NAME"), Support
                        .getString("REMOTESCHEMA_TABP_TBLH_ABRV_NAME"),
                        RemoteSchemaNameSetBO.COL_NAME, 350),
                SQLAnyHeader
                        .getInstance(Support
                                .getString("REMOTESCHEMA_TABP_SORT_MENU_DATABASE_TYPE"), Support
                                .getString("REMOTESCHEMA_TABP_TBLH_ABRV_DATABASE_TYPE"),
                                RemoteSchemaNameSetBO.COL_DATABASE_TYPE, 150) },
                new int[] { RemoteSchemaNameSetBO.COL_NAME,
                        RemoteSchemaNameSetBO.COL_DATABASE_TYPE }, 1);
    }

    ProjectBO getProjectBO() {
        return _projectBO;
    }

    /**
     * Returns true at once if already opened; otherwise any SQLAnyException from populate is shown
     * to the user and reported only as false.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }

        try {
            populate();
            return true;
        } catch (SQLAnyException ex) {
            Support.showSQLAnyException(ex);
        }

        return false;
    }

    /**
     * clearItems runs first so a repopulate does not duplicate entries, and setOpened comes last
     * so that a throw from the project leaves the folder unopened and the next open retries.
     */
    public void populate() throws SQLAnyException {
        if (isOpened()) {
            return;
        }

        clearItems();
        Project.RemoteDatabaseInfo[] rdns = _projectBO.getProject()
                .getRemoteDatabaseNames();
        // One child BO per project entry, in the project's order; an empty array leaves an empty
        // folder that is still marked opened.
        for (Project.RemoteDatabaseInfo rdn : rdns) {
            addItem(new RemoteSchemaNameBO(this, rdn));
        }

        setOpened(true);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Id 3014 is the same command the toolbar button and task item send, handled by the wizard
     * case in onCommand.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
                3014,
                MLPluginImageConstants.ICON_NEW_REMOTESCHEMA, Support
                        .getString("REMOTESCHEMA_TABP_CREA_MENE_REMOTE_SCHEMA_NAME"), Support
                        .getString("CREA_MHNT_NEW_REMOTE_SCHEMA_NAME")));
        
        return _creationMenu;
    }

    /**
     * Both arguments are ignored, so the same cached import menu appears whatever is selected.
     */
    public SCMenu getContextMenu(boolean multipleSelection,
            Enumeration selectedItems) {
        if (_contextMenu != null) {
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(
                3243, null, Support
                        .getString("MLPLUGIN_FOLD_CTXT_MENE_IMPORT_REMOTE_SCHEMA_NAMES"),
                Support
                        .getString("MLPLUGIN_FOLD_CTXT_MHNT_IMPORT_REMOTE_SCHEMA_NAMES")));
        return _contextMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return (SCToolBarButton[]) _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
                3014,
                MLPluginImageConstants.ICON_NEW_REMOTESCHEMA,
                Support.getString("CREA_TTIP_NEW_REMOTE_SCHEMA_NAME")) };
        return (SCToolBarButton[]) _creationToolBar;
    }

    /**
     * Built once per container, so the parent passed on later calls has no effect.
     */
    public Object[] getDetailsPanels(JFrame parent) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] { Support
                .createDetailsListPanel(Support.getString("TABP_REMOTE_SCHEMA_NAMES")) };
        return _detailsPanels;
    }

    /**
     * Not cached, unlike the menus, so the work-with-project task always shows the project's
     * current display name.
     */
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList taskListCollection = new DefaultSCTaskList(Support
                .getString("TSKL_REMOTE_SCHEMA_NAME"),
                new SCTaskItem[] { new DefaultSCTaskItem(
                        3014, Support
                                .getString("TASK_CREATE_REMOTE_SCHEMA_NAME"),
                        MLPluginImageConstants.ICON_NEW_REMOTESCHEMA_TASK, null) },
                null, true);

        DefaultSCTaskList taskListOtherProjects = Support.getProviderBO()
                .createOtherProjectsTaskList(this);

        DefaultSCTaskList taskListOther = ProviderBO
                .getOtherTaskList(
                        new DefaultSCTaskItem(
                                3501,
                                MessageText.format(Support
                                        .getString("TASK_WORK_WITH_PROJECT"),
                                        new Object[] { _projectBO
                                                .getDisplayName() }),
                                _projectBO.getImage(true), null),
                        new DefaultSCTaskItem(
                                3420,
                                Support
                                        .getString("TASK_HELP_ON_REMOTE_SCHEMA_NAMES"),
                                MLPluginImageConstants.ICON_HELP, null));

        return new DefaultSCTaskList[] { taskListCollection,
                taskListOtherProjects, taskListOther };
    }

    public Icon getImage(boolean isOpen) {
        return MLPluginImageConstants.ICON_REMOTESCHEMA;
    }

    /**
     * Index 0 or 1 yields the folder name; anything else, such as 2 for the type column, yields an
     * empty string.
     */
    public String getDisplayName(int whichName) {
        return ((whichName == 0) || (whichName == 1)) ? getDisplayName()
                : "";
    }

    public void onCommand(JFrame parent, int command, Enumeration selectedItems,
            int param) {
        switch (command) {
        case 3014: {
            
            // show the wizard
            RemoteSchemaNameBO remoteSchemaNameBO = RemoteSchemaNameWizard
                    .showDialog(parent, this);

            // if not null, the name was created
            if (remoteSchemaNameBO != null) {
                // if the item isn't open, it's not in the tree
                boolean isFolderOpen = isOpened();
                
                selectInTree();

                // if open, add it
                if (isFolderOpen) {
                    addItem(remoteSchemaNameBO, true, true);
                }
                // else select it
                else {
                    // get the stored instance
                    remoteSchemaNameBO = (RemoteSchemaNameBO) findItem(remoteSchemaNameBO
                            .getDisplayName());

                    if (remoteSchemaNameBO != null) {
                        selectListItem(remoteSchemaNameBO);
                    }
                }
            }
        }
            break;
        case 3243:
            importRemoteSchemaNames(parent);
            break;
        case 3501:
            // Moves the selection to the owning project.
            _projectBO.select();
            break;

        case 3405:
        case 3504:
            // Both ids are handled by the provider, not by this folder.
            Support.getProviderBO().onCommand(parent, command, selectedItems,
                    param);
            break;

        case 3420:
            Support.showHelpIndex("HELP_ML_REMOTE_SCHEMA_NAME_TASK", parent, true);
            break;

        default:
            // Every other id goes to the provider's default handling with this folder as the
            // target.
            Support.getProviderBO().defaultOnCommand(this, parent, command,
                    selectedItems, param);
            break;
        }
    }

    public String getItemScript() {
        return null;
    }

    public void releaseResources() {
        _projectBO = null;
        super.releaseResources();
    }
    
    /**
     * Picks a consolidated database, connects it if needed and runs the import against its admin
     * connection. Each early return leaves the folder unchanged.
     */
    private void importRemoteSchemaNames(JFrame parent) {
        
        // find the consolidated databases
        Project project = _projectBO.getProject();
        Project.DatabaseInfo[] dbis = project.getDatabases();

        // With no consolidated database there is nothing to import from, so an error is shown and
        // the method stops.
        if (dbis.length == 0) {
            Support.showError(Support
                    .getString("PROJECT_ERRM_NO_CONSOLIDATED_DATABASE"));

            return;
        }

        // if just one consolidated database, don't bother asking the user
        // which to use
        Project.DatabaseInfo dbi = null;

        if (dbis.length == 1) {
            dbi = dbis[0];
        } else {
            // Only with two or more databases is the user asked; the panel holds a prompt over a
            // single-selection list of the databases.
            JPanel panel = new JPanel(
                    new GridBagLayout());

            // question is prompt for list
            SQLAnyLabel questionL = new SQLAnyLabel(
                    Support.getString("CHOOSECONSOLIDATEDDB_DLG_QUEM_WHICH_CONSOLIDATED_DATABASE"));

            panel.add(questionL, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            // create a list of the consolidated databases
            JList list = new JList(dbis);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Reuses the database renderer from GroupMembersPanel so list entries are drawn the
            // same way there and here.
            list.setCellRenderer(new GroupMembersPanel.DatabaseRenderer());
            questionL.setLabelFor(list);

            panel.add(new JScrollPane(list), new GridBagConstraints(0, 1, 1, 1,
                    1.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                    0));

            // show the list
            for (;;) {
                // The same panel is shown again on each pass, so a selection survives the error
                // message below.
                int res = SybOptionPane.showConfirmDialog(
                        parent,
                        panel,
                        Support
                                .getString("CHOOSECONSOLIDATEDDB_DLG_WINT"),
                        JOptionPane.OK_CANCEL_OPTION);

                // Any result other than OK, such as cancel, returns without importing.
                if (res == JOptionPane.OK_OPTION) {
                    dbi = (Project.DatabaseInfo) list
                            .getSelectedValue();

                    // if one selected, done
                    if (dbi != null) {
                        break;
                    }
                    // else inform the user they must select one
                    else {
                        // OK with nothing selected shows an error and loops back to the list.
                        SybOptionPane
                                .showMessageDialog(parent, Support
                                        .getString("CHOOSECONSOLIDATEDDB_DLG_ERRM_SELECT_A_DATABASE"),
                                        Support
                                                .getString("CHOOSECONSOLIDATEDDB_DLG_WINT"),
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
                // cancel, just return
                else {
                    return;
                }
            }
        }

        // make sure connected
        if (dbi.getDatabase().isConnected() == false) {
            try {
                // On failure the MLException is shown under a database error heading and the
                // import is abandoned.
                project.reconnectDatabase(dbi);
            } catch (MLException ex) {
                Support.showMLException(ex,
                        Support.getString("ERRM_DATABASE_ERROR"));
                return;
            }
        }

        // The folder is refreshed only when the import reports true.
        if (Support.importRemoteSchemaNamesFromConsolidated(parent, project, dbi.getAdminConn(), true)) {
            refresh();
        }
    }
}
