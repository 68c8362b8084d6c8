/*
 * Lists the remote tasks deployed to one consolidated database as a tree container, with one
 * DeployedTaskBO child for each TaskInfo that Admin.getTasks returns over the database's
 * AdminConn. The constructor registers the container as a task-deployed listener on its ProjectBO,
 * so each deployment event calls refresh(), and releaseResources removes that registration. open
 * wraps populate, which reconnects the database first if it has no admin connection. The details
 * panels pair a list panel with an events panel that is built lazily; close and releaseResources
 * destroy that panel and set it to null, so getDetailsPanels builds a new one on its next call.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.TaskInfo;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

class DeployedTaskSetBO extends SQLAnyBaseContainer
implements ProjectBO.TaskDeployedListener
{
    //private fields
    private ProjectBO _projectBO = null;
    /**
     * Built on first use in getDetailsPanels from the database's AdminConn at that moment; set to
     * null again by close and releaseResources.
     */
    private DeployedTasksEventsDetailsPanel _eventsPanel = null;
    private Project.DatabaseInfo _databaseInfo;

    //consts
    static final int COL_NAME = 1;
    static final int COL_RECIPIENT_COUNT = 2;
    static final int COL_PERCENT_COMPLETE = 3;
    static final int COL_PERCENT_FAILED = 4;

    //package methods
    DeployedTaskSetBO(RemoteTaskSetBO remoteTaskSetBO,
                      Project.DatabaseInfo databaseInfo)
    {
        // getTitle has to be static because the argument to super is computed before any instance
        // state exists.
        super(getTitle(databaseInfo), true, remoteTaskSetBO);
        _projectBO = Support.getProjectBO(remoteTaskSetBO);
        // While registered, each deployment reported by the project triggers refresh();
        // releaseResources removes the registration.
        _projectBO.addTaskDeployedListener(this);
        _databaseInfo = databaseInfo;
        // The name column starts 200 wide and the three numeric columns 100 wide; the int array
        // and the final argument use the same COL_ constants as the headers.
        setHeadingInfo(new SQLAnyHeader [] {
            SQLAnyHeader.getInstance(
                Support.getString("DEPLOYEDTASK_TABP_SORT_MENU_NAME"),
                Support.getString("DEPLOYEDTASK_TABP_TBLH_ABRV_NAME"),
                COL_NAME,
                200),
            SQLAnyHeader.getInstance(
                Support.getString(
                    "DEPLOYEDTASK_TABP_SORT_MENU_RECIPIENT_COUNT"),
                Support.getString(
                    "DEPLOYEDTASK_TABP_TBLH_ABRV_RECIPIENT_COUNT"),
                COL_RECIPIENT_COUNT,
                100,
                true),
            SQLAnyHeader.getInstance(
                Support.getString(
                    "DEPLOYEDTASK_TABP_SORT_MENU_PERCENT_COMPLETE"),
                Support.getString(
                    "DEPLOYEDTASK_TABP_TBLH_ABRV_PERCENT_COMPLETE"),
                COL_PERCENT_COMPLETE,
                100,
                true),
            SQLAnyHeader.getInstance(
                Support.getString(
                    "DEPLOYEDTASK_TABP_SORT_MENU_PERCENT_FAILED"),
                Support.getString(
                    "DEPLOYEDTASK_TABP_TBLH_ABRV_PERCENT_FAILED"),
                COL_PERCENT_FAILED,
                100,
                true)
        }, new int [] {
            COL_NAME,
			COL_RECIPIENT_COUNT,
            COL_PERCENT_COMPLETE,
            COL_PERCENT_FAILED 
        }, COL_NAME);
    }

    ProjectBO getProjectBO()
    {
        return _projectBO;
    }

    //private static methods
    private static String getTitle(Project.DatabaseInfo databaseInfo)
    {
        return MessageText.format(
            Support.getString("DEPLOYEDTASK_FOLD_FLDR_DEPLOYED_TASKS"),
            new Object [] {
                databaseInfo.getName() });
    }

    //overridden methods
    public void releaseResources()
    {
        // The null check lets releaseResources run more than once without failing, because the
        // first call clears _projectBO.
        if (_projectBO != null) {
            _projectBO.removeTaskDeployedListener(this);
            _projectBO = null;
        }
        if (_eventsPanel != null) {
            _eventsPanel.destroy();
        }
        _eventsPanel = null;
        _databaseInfo = null;
        // The superclass cleanup runs last, after this class has released its own listener and
        // panel.
        super.releaseResources();
    }


    public void taskDeployed(ProjectBO.TaskDeployedEvent event)
    {
        // The event's contents are ignored: any deployment reloads the whole set.
        refresh();
    }

    //package methods
    Project.DatabaseInfo getDatabaseInfo()
    {
        return _databaseInfo;
    }

    //Central plugin interface
    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    public Icon getImage(boolean isOpen)
    {
        return MLPluginImageConstants.ICON_CONSOLIDATEDDB;
    }

    public SCTaskList [] getSCTaskLists()
    {
        // The project-wide task list comes first, then a list with two items whose ids, 3501 and
        // 3423, are handled in onCommand.
        DefaultSCTaskList list = Support.getProviderBO().createOtherProjectsTaskList(this);
        DefaultSCTaskList list0 = ProviderBO.getOtherTaskList(
            new DefaultSCTaskItem(
                3501,
                MessageText.format(
                    Support.getString("TASK_WORK_WITH_PROJECT"),
                    new Object [] {
                        _projectBO.getDisplayName()
                    }),
                _projectBO.getImage(true), null),
            new DefaultSCTaskItem(
                3423,
                Support.getString("TASK_HELP_ON_REMOTE_TASKS"),
                MLPluginImageConstants.ICON_HELP, null));
        return new DefaultSCTaskList[] { list, list0 };
    }

    public Object [] getDetailsPanels(JFrame frame)
    {
        // A panel created here uses whatever AdminConn the database holds now, which may be null
        // if it has not been connected yet.
        if (_eventsPanel == null) {
            _eventsPanel = new DeployedTasksEventsDetailsPanel(
                _databaseInfo.getAdminConn(), this);
        }
        if (_detailsPanels == null) {
            _detailsPanels = new Object [] {
                Support.createDetailsListPanel(
                    Support.getString("TABP_DEPLOYED_TASKS")),
                _eventsPanel
            };
        }
        return _detailsPanels;
    }

    /**
     * Indexes 0 and 1 both return the folder title; index 2 and any other index return an empty
     * string.
     */
    public String getDisplayName(int index)
    {
        switch (index) {
        case 0:
        case 1:
            return getDisplayName();
        case 2:
        default:
            return "";
        }
    }

    public boolean open()
    {
        // An already opened set returns at once, so its children are not loaded twice.
        if (isOpened()) {
            return true;
        }
        try {
            populate();
            return true;
        }
        catch (SQLAnyException sqe) {
            // open returns false only for an SQLAnyException; populate reports MLException and
            // AdminException itself, so in those cases open still returns true.
            Support.showDetailsError(sqe, Support.getString("ERRM_UNKNOWN_ERROR"));
            return false;
        }
    }

    public void close()
    {
        if (_eventsPanel != null) {
            _eventsPanel.destroy();
        }
        _eventsPanel = null;
        super.close();
    }

    public void populate()
    throws SQLAnyException
    {
        // This guard keeps a second call from adding duplicate DeployedTaskBO children.
        if (isOpened()) {
            return;
        }
        try {
            AdminConn adminConn = _databaseInfo.getAdminConn();
            // With no live connection, the project reconnects the database, and the connection is
            // read again afterwards.
            if (adminConn == null) {
                ProjectBO projectBO = Support.getProjectBO(this);
                Project project = projectBO.getProject();
                project.reconnectDatabase(_databaseInfo);
                adminConn = _databaseInfo.getAdminConn();
            }
            // If there is still no connection after reconnecting, no children are added, yet the
            // set is still marked opened.
            if (adminConn != null) {
                Vector tasks = Admin.getTasks(adminConn);
                for (Iterator it = tasks.iterator(); it.hasNext(); ) {
                    TaskInfo task = (TaskInfo)it.next();
                    addItem(new DeployedTaskBO(this, task));
                }
            }
            // This line is reached only when no exception was thrown, so after an MLException or
            // AdminException the set stays unopened and the next open tries the load again.
            setOpened(true);
        }
        catch (MLException mle) {
            Support.showMLException(mle,
                Support.getString("DEPLOYEDTASK_ERRM_LOAD_SET_FAILED"));
        }
        catch (AdminException ae) {
            Support.showAdminException(null,
                Support.getString("DEPLOYEDTASK_ERRM_LOAD_SET_FAILED"),
                ae);
        }
    }

    public void onCommand(JFrame frame, int taskId, Enumeration selected,
                          int tapIndex)
    {
        switch (taskId) {
        // 3423 and 3501 are the item ids created in getSCTaskLists; every other id goes to the
        // provider's default handler.
        case 3423:
            Support.showHelpIndex("HELP_ML_REMOTE_TASK_TASK", frame, true);
            break;

        case 3501:
            _projectBO.select();
            break;

        default:
            Support.getProviderBO().defaultOnCommand(this, frame, taskId, selected, tapIndex);
            break;
        }
    }

    void selectTaskInTree(String taskName)
    {
        // Opening first loads the children, so the task can be found by name; if opening fails,
        // nothing is selected.
        if (open()) {
            try {
                selectTreeItem(taskName);
            }
            catch (SQLAnyException sqe) {
                Support.showDetailsError(sqe, Support.getString("ERRM_UNKNOWN_ERROR"));
            }
        }
    }
}
