/*
 * Presents a database's users as a folder node whose items are UserBO objects loaded from the
 * database's UserSet. open and populate load the list once and mark the node opened. A project
 * listener registered in the constructor refreshes the node when users of this same database are
 * added or removed, and releaseResources removes it. The creation menu, toolbar button and task
 * list carry command ids that onCommand dispatches: 3006 opens the user wizard, 3502 selects the
 * database node, 3414 shows help, and 3405, 3504 and every other id go to the provider.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.mobilink.User;
import com.sybase.mobilink.UserSet;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

class UserSetBO extends SQLAnyBaseContainer implements Project.ProjectListener {

    /**
     * _users is fetched once here and reused by every populate. Each header pairs a sort menu
     * label and an abbreviated column title with one of the COL_ ids below and a width, from 50
     * for the ID up to 450 for the name.
     */
    UserSetBO(DatabaseBO databaseBO) {
        super(Support.getString("USER_FOLD_FLDR_USERS"), true, databaseBO);
        _databaseBO = databaseBO;
        _users = databaseBO.getDatabase().getUsers();

        setHeadingInfo(new SQLAnyHeader[] { SQLAnyHeader.
                       getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_NAME"),
                           Support.getString("USER_TABP_TBLH_ABRV_NAME"),
                           COL_NAME, 450),
                       SQLAnyHeader.getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_ID"),
                           Support.getString("USER_TABP_TBLH_ABRV_ID"),
                           COL_ID, 50, true),
                       SQLAnyHeader.getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_COMMIT_STATE"),
                           Support.getString("USER_TABP_TBLH_ABRV_COMMIT_STATE"),
                           COL_COMMIT_STATE, 75, true),
                       SQLAnyHeader.getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_PROGRESS"),
                           Support.getString("USER_TABP_TBLH_ABRV_PROGRESS"),
                           COL_PROGRESS, 75, true),
                       SQLAnyHeader.getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_LAST_UPLOAD_TIME"),
                           Support.getString("USER_TABP_TBLH_ABRV_LAST_UPLOAD_TIME"),
                           COL_LAST_UPLOAD_TIME, 150),
                       SQLAnyHeader.getInstance(Support.getString(
                           "USER_TABP_SORT_MENU_LAST_DOWNLOAD_TIME"),
                           Support.getString("USER_TABP_TBLH_ABRV_LAST_DOWNLOAD_TIME"),
                           COL_LAST_DOWNLOAD_TIME, 150)
        },
        new int[] {
        COL_NAME, COL_ID
        },
        COL_NAME);

        // From here the project holds a reference to this node until releaseResources removes the
        // listener.
        _project = Support.getProjectBO(databaseBO).getProject();
        _project.addProjectListener(this);
    }

    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    UserSet getUsers() {
        return _users;
    }

    /**
     * An already opened node returns true without reloading. A load failure is shown to the user
     * here and becomes false instead of an exception.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }

        try {
            populate();
            return true;
        } catch(SQLAnyException e) {
            Support.showSQLAnyException(e);
            return false;
        }
    }


    /**
     * Loads every user into the item list. clearItems first drops any items left by an earlier
     * failed attempt. setOpened is reached only after the whole load succeeds, so a failure leaves
     * the node unopened and the next open tries again.
     */
    public void populate() throws SQLAnyException {
        if (isOpened()) {
            return;
        }

        clearItems();

        try {
            _users.open();

            // The finally closes the user cursor even when next or the UserBO constructor throws.
            // An MLException from opening, iterating or closing is wrapped with the load-failed
            // message.
            try {
                while (_users.hasNext()) {
                    User user = _users.next();
                    addItem(new UserBO(this, user));
                }
            } finally {
                _users.close();
            }
        } catch(MLException e) {
            throw new SQLAnyException(Support.getString(
                "USER_ERRM_LOAD_SET_FAILED"), e);
        }

        setOpened(true);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Built on the first call and reused afterwards. Its item's id, 3006, is the one onCommand
     * maps to the user wizard.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return (SCMenu)_creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(3006,
                                                 MLPluginImageConstants.ICON_NEW_USER,
                                                 Support.getString("USER_TABP_CREA_MENE_USER"),
                                                 Support.getString("CREA_MHNT_NEW_USER")));


        return (SCMenu)_creationMenu;
    }

    /**
     * Cached the same way as the creation menu and carrying the same command id, so the button and
     * the menu item trigger the same action.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return (SCToolBarButton[])_creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
                new SQLAnyToolBarButton(3006,
                                       MLPluginImageConstants.ICON_NEW_USER,
                                       Support.getString("CREA_TTIP_NEW_USER"))
        };

        return (SCToolBarButton[])_creationToolBar;
    }

    /**
     * The details list panel is created once, and the same array is returned on later calls.
     */
    public Object[] getDetailsPanels(JFrame window) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
                Support.createDetailsListPanel(Support.getString("TABP_USERS"))
        };

        return _detailsPanels;
    }

    /**
     * Rebuilt on each call, so the work-with-database item's text follows the database's current
     * display name. Its ids, 3502 and 3414, are handled in onCommand.
     */
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList databaseTasks;

        // Other tasks

        databaseTasks = ProviderBO.getOtherTaskList(new DefaultSCTaskItem(
                                                        3502,
                                                        MessageText.format(
                                                            Support.getString(
                                                                "TASK_WORK_WITH_DB"),
                                                            new Object[] {
                                                            _databaseBO.getDatabase().
                                                            getDisplayName()
                                                            }),
                                                        _databaseBO.getImage(true),
                                                        null),
                                                    new DefaultSCTaskItem(3414,
                                                                          Support.
                                                                          getString
                                                                          ("TASK_HELP_ON_USERS"),
                                                                          MLPluginImageConstants.ICON_HELP,
                                                                          null));

        return new DefaultSCTaskList[] { databaseTasks };
    }

    public Icon getImage(boolean isSelected) {
        return MLPluginImageConstants.ICON_USER;
    }

    /**
     * Display types 0 and 1 both give the folder name; any other type gives an empty string.
     */
    public String getDisplayName(int displayType) {
        switch(displayType) {
        case 0:
        case 1:
            return getDisplayName();
        }

        return "";
    }

    /**
     * Ids 3405 and 3504 go to the provider's onCommand, while ids not listed here go to its
     * defaultOnCommand with this node passed as the target.
     */
    public void onCommand(JFrame window, int commandId,
                          Enumeration selectedItems, int state) {

        switch(commandId) {
        case 3006:
            UserWizard.showDialog(window, this, (byte)2);
            break;
        case 3405:
        case 3504:
            Support.getProviderBO().onCommand(window, commandId, selectedItems,
                                              state);
            break;
        case 3502:
            _databaseBO.select();
            break;
        case 3414:
            Support.showHelpIndex("HELP_ML_USER_TASK", window, true);
            break;
        default:
            Support.getProviderBO().defaultOnCommand(this, window,
                                                     commandId,
                                                     selectedItems,
                                                     state);
            break;
        }
    }

    public String getItemScript() {
        return null;
    }

    /**
     * The null check means a second call skips the listener removal.
     */
    public void releaseResources() {
        if (_project != null) {
            _project.removeProjectListener(this);
            _project = null;
        }

        _databaseBO = null;
        _users = null;
        super.releaseResources();
    }

    /**
     * Column ids used in the header definitions in the constructor, each distinct, from 1 to 6.
     */
    static final int COL_NAME = 1;
    static final int COL_ID = 2;
    static final int COL_COMMIT_STATE = 3;
    static final int COL_PROGRESS = 4;
    static final int COL_LAST_UPLOAD_TIME = 5;
    static final int COL_LAST_DOWNLOAD_TIME = 6;

    private DatabaseBO _databaseBO;
    private UserSet _users;
    private Project _project;

    ////////////////////////////////////////////////////////////////////////////
    ////////////////// Project.ProjectListener implementation //////////////////
    ////////////////////////////////////////////////////////////////////////////
    public void consolidatedDatabaseAdded(Project.ProjectEvent pe) { }

    public void consolidatedDatabaseModified(Project.ProjectEvent pe) { }

    public void consolidatedDatabaseConnected(Project.ProjectEvent pe) { }

    public void consolidatedDatabaseDisconnected(Project.ProjectEvent pe) { }

    public void consolidatedDatabaseRemoved(Project.ProjectEvent pe) { }

    public void agentsAddedOrRemoved(Project.ProjectEvent pe) { }

    public void remoteDatabasesAddedOrRemoved(Project.ProjectEvent pe) { }

    /**
     * Refreshes only an opened node, and only when the event's database info is the very same
     * object, compared with ==, as this node's. An unopened node loads current users on its next
     * open anyway.
     */
    public void usersAddedOrRemoved(Project.ProjectEvent pe) {
        if (isOpened() &&
                pe.getDatabaseInfo() == _databaseBO.getDatabaseInfo()) {
            refresh();
        }
    }
}
