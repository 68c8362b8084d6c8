/*
 * A tree item for one remote task deployed to a consolidated database. loadStatus queries the
 * recipients and each recipient's results through the admin connection. It runs at construction
 * and again after the recipients are edited, caching the counts that getDisplayName shows per
 * column. editRecipients assigns the task to newly chosen agents in one transaction and tells the
 * project of each assignment. It then drops the cached results panel so the next getDetailsPanels
 * call builds a fresh one.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCMenu;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.AgentEvent;
import ianywhere.ml.admin.AgentInfo;
import ianywhere.ml.admin.TaskInfo;
import ianywhere.ml.admin.TaskRecipient;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * A remote task deployed to a consolidated database: name, recipient count, percent of the recipients done with
 * it and percent whose runs failed; its Results tab shows the command results per recipient and run.
 */
class DeployedTaskBO extends SQLAnyBaseContainer {

    private DeployedTaskSetBO _deployedTaskSetBO;
    private TaskInfo _task;
    /**
     * Cached by loadStatus; the percentages are truncated integers.
     */
    private int _recipientCount, _percentComplete, _percentFailed;
    private TaskResultsDetailsPanel _resultsPanel;

    DeployedTaskBO(DeployedTaskSetBO deployedTaskSetBO, TaskInfo task) {
        super(task.getName(), false, deployedTaskSetBO);
        _deployedTaskSetBO = deployedTaskSetBO;
        _task = task;
        loadStatus();
    }

    TaskInfo getRemoteTask() {
        return _task;
    }

    // counts the recipients, those no longer active and those with a failed run
    private void loadStatus() {
        AdminConn ac = _deployedTaskSetBO.getDatabaseInfo().getAdminConn();
        int complete = 0, failed = 0;
        try {
            Vector<TaskRecipient> recipients = Admin.getTaskRecipients(ac, _task.getName(), false);
            for (TaskRecipient r : recipients) {
                // This is a whole-string match, so only a state of exactly "A" or "R" stays open
                // and any other state counts as complete.
                if (!r.getState().matches("[AR]")) {
                    complete++;
                }
                // The first failure, expiry or TASK_ABORT_ event ends the scan, so each recipient
                // adds at most one to failed however many failed runs it has.
                for (AgentEvent e : Admin.getTaskResults(ac, r.getAgentID(), _task.getName(), -1)) {
                    AgentEvent.EventType t = e.getEventType();
                    if (t == AgentEvent.EventType.TASK_FAILURE || t == AgentEvent.EventType.TASK_EXPIRED
                            || t.name().startsWith("TASK_ABORT_")) {
                        failed++;
                        break;
                    }
                }
            }
            // Set only after every query has succeeded. On an AdminException the count falls to 0,
            // and both percentages with it.
            _recipientCount = recipients.size();
        } catch (AdminException e) {
            Support.showAdminException(null, Support.getString("REMOTETASK_ERRM_LOAD_RECIPIENTS_FAILED"), e);
            _recipientCount = 0;
        }
        // Integer division truncates: 1 complete out of 3 recipients shows 33, and 2 out of 3
        // shows 66.
        _percentComplete = _recipientCount == 0 ? 0 : complete * 100 / _recipientCount;
        _percentFailed = _recipientCount == 0 ? 0 : failed * 100 / _recipientCount;
    }

    public String getDisplayName(int column) {
        switch (column) {
        // Column 0 and COL_NAME both give the task name.
        case 0:
        case DeployedTaskSetBO.COL_NAME:
            return _task.getName();
        case DeployedTaskSetBO.COL_RECIPIENT_COUNT:
            return Integer.toString(_recipientCount);
        case DeployedTaskSetBO.COL_PERCENT_COMPLETE:
            return Integer.toString(_percentComplete);
        case DeployedTaskSetBO.COL_PERCENT_FAILED:
            return Integer.toString(_percentFailed);
        default:
            return "";
        }
    }

    public Icon getImage(boolean isOpen) {
        return MLPluginImageConstants.ICON_REMOTETASK;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        // Built once and cached; editRecipients clears both fields so the next call rebuilds the
        // panel.
        if (_detailsPanels == null) {
            _resultsPanel = new TaskResultsDetailsPanel(this, _deployedTaskSetBO.getDatabaseInfo());
            _detailsPanels = new Object[] { _resultsPanel };
        }
        return _detailsPanels;
    }

    public SCMenu getContextMenu(boolean inTree, Enumeration selectedItems) {
        // Created once and reused for every later request.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(new SQLAnyMenuItem(3222, null, Support.getString("DEPLOYEDTASK_CTXT_MENU_RECIPIENTS"),
                    Support.getString("DEPLOYEDTASK_CTXT_MHNT_RECIPIENTS")));
        }
        return _contextMenu;
    }

    public void onCommand(JFrame frame, int command, Enumeration selectedItems, int param) {
        if (command == 3222) {
            editRecipients(frame);
        } else {
            Support.getProviderBO().defaultOnCommand(this, frame, command, selectedItems, param);
        }
    }

    // lets the user add recipients and assigns the task to the added agents
    private void editRecipients(JFrame frame) {
        Project.DatabaseInfo dbi = _deployedTaskSetBO.getDatabaseInfo();
        AdminConn ac = dbi.getAdminConn();
        String name = _task.getName();
        try {
            Vector<TaskRecipient> initial = Admin.getTaskRecipients(ac, name, false);
            Vector<AgentInfo> agents = Admin.getAgents(ac);
            Vector<String> chosen = new Vector<String>();
            // The dialog fills chosen with the picked agent ids. A false return changes nothing
            // and also skips the status reload below.
            if (!DeployedTaskRecipientsDialog.showDialog(frame, name, initial, chosen, agents)) {
                return;
            }
            // Agents that already have the task are taken out, so only new ones are assigned and
            // announced.
            for (TaskRecipient r : initial) {
                chosen.remove(r.getAgentID());
            }
            Connection conn = ac.getConnection();
            try {
                for (String agent : chosen) {
                    Admin.assignTask(ac, agent, name);
                }
            } catch (AdminException e) {
                // Without autocommit, a failed assignment rolls back those made earlier in the
                // loop before the error is shown.
                if (!conn.getAutoCommit()) {
                    conn.rollback();
                }
                throw e;
            }
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
            // Events are fired only after the commit, once for each newly assigned agent.
            for (String agent : chosen) {
                Support.getProjectBO(this).fireTaskAssigned(new ProjectBO.TaskAssignedEvent(dbi, agent));
            }
        } catch (AdminException e) {
            Support.showAdminException(frame, Support.getString("DEPLOYEDTASK_ERRM_ASSIGN_FAILED"), e);
        } catch (SQLException e) {
            Support.showSQLException(e, Support.getString("DEPLOYEDTASK_ERRM_ASSIGN_FAILED"));
        }
        // Runs after success or failure alike, so the columns show the database's current state.
        loadStatus();
        if (_resultsPanel != null) {
            _resultsPanel.destroy();
            _resultsPanel = null;
            _detailsPanels = null;
        }
        redisplay();
    }

    public void releaseResources() {
        if (_resultsPanel != null) {
            _resultsPanel.destroy();
            _resultsPanel = null;
        }
        _deployedTaskSetBO = null;
        super.releaseResources();
    }
}
