package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.SubscriptionSet;
import com.sybase.mobilink.User;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * UserBO is the SCItem4 for rendering Users. UserBO also functions as a mini
 * controller.
 * 
 */
class UserBO extends SQLAnyBaseContainer {

    static final int COL_PUB_NAME = 1;
    static final int COL_REMOTE_ID = 2;
    static final int COL_SUBSCRIPTION_ID = 3;
    static final int COL_PROGRESS = 4;
    static final int COL_LAST_UPLOAD_TIME = 5;
    static final int COL_LAST_DOWNLOAD_TIME = 6;

    private UserSetBO _userSetBO;
    private User _user;
    private Database _database;

    UserBO(UserSetBO userSetBO, User user) {
        super(user.getName(), false, userSetBO, new MLScriptable(user));

        //
        // Set instance fields.
        //
        _userSetBO = userSetBO;
        _user = user;
        _database = _user.getDatabase();

        //
        // Set the headings user see in the top of the table viewer in user
        // folder.
        //
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_PUBLICATION"), 
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_PUBLICATION"), COL_PUB_NAME, 100),
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_REMOTE_ID"), 
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_REMOTE_ID"), COL_REMOTE_ID, 250), 
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_SUBSCRIPTION_ID"),
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_SUBSCRIPTION_ID"), COL_SUBSCRIPTION_ID, 
                		60, true),
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_PROGRESS"), 
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_PROGRESS"), COL_PROGRESS, 75, true),
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_LAST_UPLOAD_TIME"), 
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_LAST_UPLOAD_TIME"), COL_LAST_UPLOAD_TIME, 150), 
                SQLAnyHeader.getInstance(Support.getString("SUBSCRIPT_TABP_SORT_MENU_LAST_DOWNLOAD_TIME"),
                		Support.getString("SUBSCRIPT_TABP_TBLH_ABRV_LAST_DOWNLOAD_TIME"), COL_LAST_DOWNLOAD_TIME, 150), }, 
                new int[] { COL_PUB_NAME, COL_REMOTE_ID, COL_PROGRESS, 
        		COL_LAST_UPLOAD_TIME, COL_LAST_DOWNLOAD_TIME, }, COL_PUB_NAME);
    }

    UserSetBO getUserSetBO() {
        return _userSetBO;
    }

    User getUser() {
        return _user;
    }

    /**
     * Get display value of commit state.
     */
    String getDisplayCommitState() {
        return (!_database.hasUserCommitStateAndProgress()) ? "" : String
                .valueOf(_user.getCommitState());
    }

    /**
     * Get display value of progress.
     */
    String getDisplayProgress() {
        if (!_database.hasUserCommitStateAndProgress()) {
            return "";
        }

        BigDecimal progress = _user.getProgress();

        return (progress != null) ? String.valueOf(progress) : "";
    }

    /**
     * Get display format value of last upload time or last download time.
     */
    String getDisplayTimestamp(Timestamp ts, boolean forTip) {
        if (!_database.hasUserLastUploadAndDownloadTimes()) {
            return "";
        }

        return ((ts == null || ts.equals(SubscriptionBO.TS_JAN_1_1900)) ? 
                    Support.getString("TBLC_NEVER_PARENTHESIZED") : SQLAnyUtils.getDisplayTimestamp(ts, forTip));
    }

    // --------------------------------------------------------------------
    // Implements Central's primary SCItem3 methods.
    // --------------------------------------------------------------------

    /**
     * Return image icon for users.
     */
    public Icon getLargeImage() {
        return MLPluginImageConstants.ICON_USER_L;
    }

    /**
     * Return comparable for users.
     */
    public Comparable getComparable(int nCol) {
        switch (nCol) {
        case COL_PROGRESS:
            return _user.getProgress();
        case COL_LAST_UPLOAD_TIME:
            return _user.getLastUploadTime();
        case COL_LAST_DOWNLOAD_TIME:
            return _user.getLastDownloadTime();
        }

        return null;
    }

    /**
     * Delete the users and remove their BOs from the container.
     * 
     * @param items
     *            The Collection of UserBO's to delete.
     */
    public void deleteItems(JFrame frame, ArrayList items,
            boolean shouldShowDialog) {
        if (shouldShowDialog && !DeleteObjectsDialog.showDialog(frame, items)) {
            return;
        }

        User user;
        UserBO userBO;
        int size = items.size();

        try {
            for (int i = 0; i < size; ++i) {
                userBO = (UserBO) items.get(i);
                user = userBO.getUser();
                user.delete();
                userBO.remove(); // Remove item from container and from screen.
            }
        } catch (MLException e) {
            Support.showMLException(frame, e, Support.getString("USER_ERRM_DELETE_FAILED"));
        }
    }

    /**
     * Open this user BO's and populate its subscriptions.
     * 
     * @return True if the open is successful.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }

        try {
            populate();
            return true;
        } catch (SQLAnyException e) {
            Support.showSQLAnyException(e);
        }
        return false;
    }

    /**
     * Populate and open this user BO, with this method.
     */
    public void populate() throws SQLAnyException {
        if (isOpened()) {
            return;
        }
        clearItems();

        // ------------------------------------------------------------
        // Load the subscriptions.
        // ------------------------------------------------------------
        SubscriptionSet subSet = _user.getSubscriptions();

        try {
            subSet.open();
            try {
                while (subSet.hasNext()) {
                    addItem(new SubscriptionBO(this, subSet.next()));
                }
            } finally {
                subSet.close();
            }
        } catch (MLException e) {
            throw new SQLAnyException(Support.getString("SUBSCRIPT_ERRM_LOAD_SET_FAILED"), e);
        }

        setOpened(true);
    }

    /** 
     * Return the SCProfile object for this BO.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /** 
     * Return a menu to be used as the user folder's "New" menu.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(3006, MLPluginImageConstants.ICON_NEW_USER,
            Support.getString("SUBSCRIPT_TABP_CREA_MENE_USER"), Support.getString("CREA_MHNT_NEW_USER")));
        return _creationMenu;
    }

    /** 
     * Return a toolbar array to be used as the user folder's "New" toolbar 
     * button.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] { 
        		new SQLAnyToolBarButton(3006, MLPluginImageConstants.ICON_NEW_USER, Support.getString("CREA_TTIP_NEW_USER")) };
        return _creationToolBar;
    }

    /** 
     * Return the details panel for the user.
     */
    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] { 
        		Support.createDetailsListPanel(Support.getString("TABP_SUBSCRIPTIONS")) };
        return _detailsPanels;
    }

    /** 
     * Return the SQLAnyTaskList's for the user folder.
     */
    public SCTaskList[] getSCTaskLists() {
        // ---------------------------------------------------------------
        // Create and return the default tasks.
        // ---------------------------------------------------------------
        DefaultSCTaskItem[] tasks = new DefaultSCTaskItem[] {
                new DefaultSCTaskItem(3502, 
                		MessageText.format(Support.getString("TASK_WORK_WITH_DB"), new Object[] { _database.getDisplayName() }),
                		_userSetBO.getDatabaseBO().getImage(), null),
                new DefaultSCTaskItem(3413, 
                	Support.getString("TASK_HELP_ON_SUBSCRIPTIONS"), MLPluginImageConstants.ICON_HELP, null), 
        };

        return new DefaultSCTaskList[] { ProviderBO.getOtherTaskList(tasks) };
    }

    // --------------------------------------------------------------------
    // Implements Central's secondary SCItem3 methods.
    // --------------------------------------------------------------------

    /** 
     * Return the image icon for users.
     */
    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_USER;
    }

    /** 
     * Return the display name for the given column.
     */
    public String getDisplayName(int col) {
        switch (col) {
        case 0: // row header
        case COL_PUB_NAME:
            return _user.getName();
        case COL_REMOTE_ID:
            return String.valueOf(_user.getId());
        case COL_SUBSCRIPTION_ID:
            return getDisplayCommitState();
        case COL_PROGRESS:
            return getDisplayProgress();
        case COL_LAST_UPLOAD_TIME:
            return getDisplayTimestamp(_user.getLastUploadTime(), false);
        case COL_LAST_DOWNLOAD_TIME:
            return getDisplayTimestamp(_user.getLastDownloadTime(), false);
        }

        return "";
    }

    /** 
     * Return the context menu for the user BO.
     */
    public SCMenu getContextMenu(boolean browser, Enumeration items) { 
    	if (_contextMenu != null) {
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, 
        		Support.getString("USER_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, 
        		Support.getString("USER_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem()); // menu separator
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
            Support.getString("USER_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    /**
     * Return the enabled buttons in the details viewer toolbar.
     */
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        return 104;
    }

    /**
     * Handle command messages passed to the user folder BO.
     */
    public void onCommand(JFrame frame, int nCmd, Enumeration items, int nBtn) { 
        switch (nCmd) { 
        case 3006: // new user
            UserWizard.showDialog(frame, _userSetBO, (byte) 1);
            break;
        case 3502: // select database folder
            _userSetBO.getDatabaseBO().select();
            break;
        case 3405:
        case 3504: 
            Support.getProviderBO().onCommand(frame, nCmd, items, nBtn);
            break;
        case 3413: // help on subscriptions
            Support.showHelpIndex("HELP_ML_SUBSCRIPTION_TASK", frame, true);
            break;
        case 102: // copy
            copyItems(frame, items);
            break;
        case 106: // delete
            deleteItems(frame, items);
            break;
        case 107: // properties
            UserProperties.showDialog(frame, this);
            break;
        default:
            Support.getProviderBO().defaultOnCommand(this, frame, 
                    nCmd, items, nBtn);
        }
    }

    /** 
     * Return the duplicate SCItem4 for this BO.
     */
    public SCItem4 getDuplicateItem() {
        return this;
    }

    // --------------------------------------------------------------------
    // Implements Central's tertiary SCItem3 methods.
    // --------------------------------------------------------------------

    /** 
     * Return the type of thing this BO represents.
     */
    public String getSCItemType() {
        return Support.getString("TBLC_USER");
    }

    public void releaseResources() {
        _userSetBO = null;
        _user = null;
        _database = null;
        super.releaseResources();
    }
}
