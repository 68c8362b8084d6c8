/*
 * Shows a modal dialog where the user picks one of the project's consolidated databases and a
 * remote task, then assigns, cancels or initiates that task for every member of a group.
 * showDialog first checks that the project has databases and the group has members, then builds
 * the dialog around a single DialogPage and renders it. Each time the database selection changes,
 * DialogPage refills the task list. On deploy it asks whether to sync now where that applies. It
 * then walks the members in order and calls assignTask, cancelTask or initiateTask on the outer
 * class, which all share the selected database's AdminConn connection.
 */
package com.sybase.mobilink.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.util.SybMessageFormat;

import ianywhere.ml.admin.Admin;
import ianywhere.ml.admin.AdminConn;
import ianywhere.ml.admin.AdminException;
import ianywhere.ml.admin.TaskInfo;
import ianywhere.ml.admin.TaskRecipient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog controller for the three group task actions; the per-member database work lives here, and
 * the inner DialogPage calls it through its enclosing instance.
 */
class TaskToGroupDialog extends SQLAnyBaseDialogController {
    /**
     * Chooses the title, the directions text, the task query and the action done for each member.
     */
    enum Type {
        ASSIGN,
        CANCEL,
        INITIATE
    }

    /**
     * Returns false at once, with a message worded for the requested action, when the project has
     * no consolidated database or the group has no members; otherwise returns whatever rendering
     * the dialog reports.
     */
    static boolean showDialog(Window owner, GroupBO group, Type type) {
        // The project is found through the group's ProjectBO ancestor, so the group must sit under
        // a project node.
        Project project = ((ProjectBO)group.getAncestor(ProjectBO.class)).getProject();

        if (project.getDatabases().length == 0) {
            if (type == Type.ASSIGN) {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_CONSOLIDATED_BEFORE_ASSIGNING")); //$NON-NLS-1$
            } else if (type == Type.CANCEL) {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_CONSOLIDATED_BEFORE_CANCELING")); //$NON-NLS-1$
            } else {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_CONSOLIDATED_BEFORE_INITIATING")); //$NON-NLS-1$
            }
            return false;
        }

        // Rejecting an empty group here means the task queries and the deploy loop always run over
        // at least one member.
        if (group.getGroup().getMembers().size() == 0) {
            if (type == Type.ASSIGN) {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_MEMBERS_BEFORE_ASSIGNING")); //$NON-NLS-1$
            } else if (type == Type.CANCEL) {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_MEMBERS_BEFORE_CANCELING")); //$NON-NLS-1$
            } else {
                Support.showError(owner, Support.getString("TASKTOGROUP_DLG_ERRM_ADD_MEMBERS_BEFORE_INITIATING")); //$NON-NLS-1$
            }
            return false;
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        dialogSupport.setDialogController(new TaskToGroupDialog(dialogSupport, type, project, group));

        if (type == Type.ASSIGN) {
            dialogSupport.setTitle(Support.getString("TASKTOGROUP_DLG_WINT_ASSIGN")); //$NON-NLS-1$
        } else if (type == Type.CANCEL) {
            dialogSupport.setTitle(Support.getString("TASKTOGROUP_DLG_WINT_CANCEL")); //$NON-NLS-1$
        } else {
            dialogSupport.setTitle(Support.getString("TASKTOGROUP_DLG_WINT_INITIATE")); //$NON-NLS-1$
        }

        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        // Modal, so the owner window stays blocked while a database and task are chosen.
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    private TaskToGroupDialog(SCDialogSupport dialogSupport, Type type,
            Project project, GroupBO group) {
        super(dialogSupport, null);

        // The dialog has exactly one page, which holds all controls and carries out the action in
        // deploy.
        _pageControllers = new SCPageController[] {
            new DialogPage(dialogSupport, type, project, group)
        };
    }

    /**
     * Builds the controls, keeps the task list in step with the chosen database, and runs the
     * selected action over the group members when the dialog is confirmed.
     */
    class DialogPage extends SQLAnyBasePageController implements ActionListener {
        private DialogPage(SCDialogSupport dialogSupport, Type type,
                Project project, GroupBO group) {
            super(dialogSupport);

            // y is the current grid row; each y++ moves the next control down one row.
            int y = 0;
            _type = type;
            _groupBO = group;
            _project = project;

            String resId;
            if (type == Type.ASSIGN) {
                resId = "TASKTOGROUP_DLG_WINT_ASSIGN_DIRECTIONS"; //$NON-NLS-1$
            } else if (type == Type.CANCEL) {
                resId = "TASKTOGROUP_DLG_WINT_CANCEL_DIRECTIONS"; //$NON-NLS-1$
            } else {
                resId = "TASKTOGROUP_DLG_WINT_INITIATE_DIRECTIONS"; //$NON-NLS-1$
            }

            // The group's display name is substituted as the first argument of the action-specific
            // directions text.
            SQLAnyMultiLineLabel directions = new SQLAnyMultiLineLabel(
                    SybMessageFormat.format(Support.getString(resId),
                            new Object[] { group.getDisplayName(0) }));
            _panel.add(directions, 0, y++, GridBagConstraints.REMAINDER, 1,
                    1, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0));

            Project.DatabaseInfo[] databases = _project.getDatabases();
            // The combo holds every database of the project; this page listens to it so each
            // change of selection reloads the task list.
            _dbs = new SQLAnyComboBox(databases);
            _dbs.setRenderer(new ProjectDatabaseInfoRenderer());
            _dbs.addActionListener(this);
            SQLAnyLabel databasesLabel = new SQLAnyLabel(Support.getString("TASKTOGROUP_DLG_LBCM_CONSOLIDATED_DB")); //$NON-NLS-1$
            databasesLabel.setLabelFor(_dbs);
            _panel.add(databasesLabel, 0, y, 1, 1, 0.0, 0.0,
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5));
            _panel.add(_dbs, 1, y++, 1, 1, 1.0, 0.0,
                    GridBagConstraints.LINE_START,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 5, 0));
            // The combo is widened to at least 200 pixels, setting both preferred and minimum
            // size; for example a preferred width of 150 becomes 200, while 260 is left alone.
            Dimension size = _dbs.getPreferredSize();
            if (size.width < 200) {
                size.width = 200;
                _dbs.setPreferredSize(size);
                _dbs.setMinimumSize(size);
            }

            _tasks = new JList();
            // Single selection matches deploy, which reads only one selected value.
            _tasks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _tasks.setCellRenderer(new TaskInfoRenderer());
            SQLAnyLabel tasksLabel = new SQLAnyLabel(Support.getString("TASKTOGROUP_DLG_LBCM_DEPLOYED_REMOTE_TASK")); //$NON-NLS-1$
            tasksLabel.setLabelFor(_tasks);
            _panel.add(tasksLabel, 0, y++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 5));
            _panel.add(new JScrollPane(_tasks), 0, y++,
                    GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                    GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0));

            // Selecting index 0 fires the combo's action event and so fills the task list for the
            // first database before the dialog appears. It has to come after _tasks is created,
            // because the listener writes to it. showDialog has already ensured at least one
            // database exists.
            _dbs.setSelectedIndex(0);
        }

        /**
         * Loads the task names for the selected database into the list. On a failed reconnect or a
         * failed query it shows an error and empties the list, so tasks from a previously selected
         * database can't be chosen.
         */
        private void fillTaskList() {
            Project.DatabaseInfo dbInfo = (Project.DatabaseInfo)_dbs.getSelectedItem();
            // A disconnected database is reconnected first; if it is still not connected
            // afterwards, that counts as a failure just like an exception.
            if (!dbInfo.getDatabase().isConnected()) {
                try {
                    _project.reconnectDatabase(dbInfo);
                    if (!dbInfo.getDatabase().isConnected()) {
                        Support.showError(getJDialog(), Support.getString("TASKTOGROUP_DLG_ERRM_DB_CONNECTION_PROBLEM")); //$NON-NLS-1$
                        _tasks.setListData(new Object[0]);
                        return;
                    }
                } catch (MLException ex) {
                    Support.showMLException(getJDialog(), ex, Support.getString("TASKTOGROUP_DLG_ERRM_DB_CONNECTION_PROBLEM")); //$NON-NLS-1$
                    _tasks.setListData(new Object[0]);
                    return;
                }
            }

            AdminConn admin = dbInfo.getAdminConn();
            try {
                String[] taskNames;

                // For CANCEL and INITIATE the list is built from each member's own tasks; the last
                // argument is true only for CANCEL. The set removes duplicates: a member with t1
                // and t2 plus a member with t2 and t3 gives t1, t2, t3.
                if (_type != Type.ASSIGN) {
                    // collect the names of the tasks known for every group member
                    HashSet<String> activeTasks = new HashSet<String>();

                    Iterator<Project.GroupMember> it = _groupBO.getGroup().getMembers().iterator();
                    while (it.hasNext()) {
                        String agentName = it.next().getName();
                        try {
                            Iterator<TaskRecipient> itTasks = Admin.getTasksForAgent(admin, agentName,
                                    _type == Type.CANCEL).iterator();
                            while (itTasks.hasNext()) {
                                TaskRecipient taskRecipient = itTasks.next();
                                activeTasks.add(taskRecipient.getTaskName());
                            }
                        } catch (AdminException ex) {
                            Support.showAdminException(getJDialog(),
                                    Support.getString("TASKTOGROUP_DLG_ERRM_CANT_GET_TASKS"), ex);  //$NON-NLS-1$
                            _tasks.setListData(new Object[0]);
                            return;
                        }
                    }

                    taskNames = new String[activeTasks.size()];
                    activeTasks.toArray(taskNames);
                    // The set has no order, so the names are sorted with the default locale's
                    // Collator.
                    Arrays.sort(taskNames, Collator.getInstance());
                } else {
                    // ASSIGN offers every task defined in the database, in the order getTasks
                    // returns them, without sorting.
                    Vector tasks = Admin.getTasks(admin);
                    taskNames = new String[tasks.size()];
                    for (int i = 0; i < tasks.size(); i++) {
                        TaskInfo taskInfo = (TaskInfo)tasks.get(i);
                        taskNames[i] = taskInfo.getName();
                    }
                }

                _tasks.setListData(taskNames);
            } catch (AdminException ex) {
                Support.showAdminException(getJDialog(),
                        Support.getString("TASKTOGROUP_DLG_ERRM_CANT_GET_TASKS"), ex);  //$NON-NLS-1$
                _tasks.setListData(new Object[0]);
            }
        }

        /**
         * Only events from the database combo trigger a reload.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _dbs) {
                fillTaskList();
            }
        }

        /**
         * Detaches the listener and drops references so the combo no longer points back at this
         * page once the dialog is done.
         */
        public void releaseResources() {
            _project = null;
            _groupBO = null;
            _tasks = null;
            if (_dbs != null) {
                _dbs.removeActionListener(this);
                _dbs = null;
            }
            super.releaseResources();
        }

        /**
         * Returns false and does nothing when no task is selected or the user backs out of a
         * prompt. Otherwise it applies the action to each member in list order and stops at the
         * first member that fails. Members handled before that failure keep their changes, because
         * each helper commits per member.
         */
        public boolean deploy() {
            boolean rc = true;

            String taskName = (String)_tasks.getSelectedValue();
            if (taskName == null) {
                Support.showError(getJDialog(), Support.getString("TASKTOGROUP_DLG_ERRM_SELECT_A_TASK")); //$NON-NLS-1$
                _tasks.requestFocusInWindow();
                return false;
            }

            Project.DatabaseInfo dbInfo = (Project.DatabaseInfo)_dbs.getSelectedItem();
            AdminConn admin = dbInfo.getAdminConn();

            boolean syncNow = false;
            ArrayList<Project.GroupMember> members = _groupBO.getGroup().getMembers();
            // With one member there is nothing to ask, so syncing happens immediately. INITIATE
            // never uses syncNow.
            if (members.size() <= 1) {
                syncNow = true;
            } else if (_type == Type.INITIATE) {
                // For several members, INITIATE asks a yes/no warning that includes the member
                // count; for 5 members the message receives "5". Any answer other than yes aborts.
                if (Support.showQuestionYesNo(SybMessageFormat.format(Support.getString(
                                "PERFORM_AGENT_ACTION_INITIATE_QUEST"), //$NON-NLS-1$
                                new Object[] { Integer.toString(members.size()) }),
                                JOptionPane.YES_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                    return false;
                }
            } else {
                String message;
                if (_type == Type.ASSIGN) {
                    message = SybMessageFormat.format(Support.getString(
                            "PERFORM_AGENT_ACTION_IMMEDIATELY_ADD_RECIPIENT_LABL"), //$NON-NLS-1$
                            new Object[] { Integer.toString(members.size()) });
                } else {
                    message = SybMessageFormat.format(Support.getString(
                            "PERFORM_AGENT_ACTION_IMMEDIATELY_CANCEL_LABL"), //$NON-NLS-1$
                            new Object[] { Integer.toString(members.size()) });
                }

                // For ASSIGN and CANCEL the user picks sync now, sync later or cancel. -1 means
                // the prompt was dismissed and nothing is done; YES_OPTION means sync now, and any
                // other answer means later.
                int option = Support.askSyncNowOrLater(getJDialog(), getJDialog().getTitle(),
                        message, 1);

                if (option == -1) {
                    return false;
                }

                syncNow = option == JOptionPane.YES_OPTION;
            }

            try {
                // If auto-commit can't be switched off, no member is touched.
                admin.getConnection().setAutoCommit(false);
            } catch (SQLException ex) {
                Support.showSQLException(getJDialog(), ex,
                        Support.getString("TASKTOGROUP_DLG_ERRM_GENERIC_DB_PROBLEM")); //$NON-NLS-1$
                return false;
            }

            Iterator<Project.GroupMember> it = members.iterator();
            while (it.hasNext()) {
                String agentName = it.next().getName();
                if (_type == Type.ASSIGN) {
                    rc = assignTask(admin, agentName, taskName, syncNow);
                } else if (_type == Type.CANCEL) {
                    rc = cancelTask(admin, agentName, taskName, syncNow);
                } else {
                    rc = initiateTask(admin, agentName, taskName);
                }

                if (!rc) {
                    break;
                }
            }

            // Auto-commit is restored after the loop; failing to do so makes deploy return false
            // even when every member succeeded.
            try {
                admin.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Support.showSQLException(getJDialog(), ex,
                        Support.getString("TASKTOGROUP_DLG_ERRM_GENERIC_DB_PROBLEM")); //$NON-NLS-1$
                rc = false;
            }

            return rc;
        }

        private Type _type;
        private Project _project;
        private GroupBO _groupBO;
        private SQLAnyComboBox _dbs;
        private JList _tasks;
    }

    /**
     * Assigns the task to one agent and, if syncNow is set, requests an agent sync, committing
     * both together. An AdminException is reported, rolled back and turns into false. Because the
     * finally block can return false, a failure to restore auto-commit overrides the earlier true.
     */
    private boolean assignTask(AdminConn admin, String agentName, String taskName, boolean syncNow) {
        try {
            admin.getConnection().setAutoCommit(false);
        } catch (SQLException ex) {
            Support.showSQLException(ex,
                    Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
            return false;
        }

        try {
            Admin.assignTask(admin, agentName, taskName);
            if (syncNow) {
                Admin.initiateAgentSync(admin, agentName);
            }
            try {
                admin.getConnection().commit();
            } catch (SQLException ex) {
                Support.showSQLException(getJDialog(), ex,
                        SybMessageFormat.format(Support.getString(
                        "TASKTOGROUP_DLG_ERRM_ASSIGN_FAILED"), //$NON-NLS-1$
                        new Object[] { agentName }));
                return false;
            }
            return true;
        } catch (AdminException ex) {
            Support.showAdminException(getJDialog(), SybMessageFormat.format(Support.getString(
                    "TASKTOGROUP_DLG_ERRM_ASSIGN_FAILED"), //$NON-NLS-1$
                    new Object[] { agentName }), ex);
            try {
                admin.getConnection().rollback();
            } catch (SQLException ex2) {
                Support.showSQLException(getJDialog(), ex2, Support.getString("TASKTOGROUP_DLG_ERRM_ROLLBACK_FAILED")); //$NON-NLS-1$
            }
        } finally {
            try {
                admin.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Support.showSQLException(ex,
                        Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
                return false;
            }
        }
        // Reached only after an AdminException was handled above.
        return false;
    }

    /**
     * Initiates the task for one agent, but only when the agent has the task and it is not active.
     * An agent without the task, or with it already active, is skipped and still counts as
     * success, so deploy moves on to the next member.
     */
    private boolean initiateTask(AdminConn admin, String agentName, String taskName) {
        try {
            admin.getConnection().setAutoCommit(false);
        } catch (SQLException ex) {
            Support.showSQLException(ex,
                    Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
            return false;
        }

        try {
            // The false argument mirrors the task-list query used for INITIATE, while CANCEL
            // passes true.
            TaskRecipient taskRecipient = Admin.getTaskRecipient(admin, agentName, taskName, false);
            // only tasks the agent has and that aren't running yet get initiated
            if (taskRecipient != null && !taskRecipient.isActive()) {
                Admin.initiateRemoteTask(admin, agentName, taskName);
                try {
                    admin.getConnection().commit();
                } catch (SQLException ex) {
                    Support.showSQLException(getJDialog(), ex,
                            SybMessageFormat.format(Support.getString(
                            "TASKTOGROUP_DLG_ERRM_INITIATE_FAILED"), //$NON-NLS-1$
                            new Object[] { agentName }));
                    return false;
                }
            }
            return true;
        } catch (AdminException ex) {
            Support.showAdminException(getJDialog(), SybMessageFormat.format(Support.getString(
                    "TASKTOGROUP_DLG_ERRM_INITIATE_FAILED"), //$NON-NLS-1$
                    new Object[] { agentName }), ex);
            try {
                admin.getConnection().rollback();
            } catch (SQLException ex2) {
                Support.showSQLException(getJDialog(), ex2, Support.getString("TASKTOGROUP_DLG_ERRM_ROLLBACK_FAILED")); //$NON-NLS-1$
            }
        } finally {
            try {
                admin.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Support.showSQLException(ex,
                        Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
                return false;
            }
        }

        return false;
    }

    /**
     * Cancels the agent's task instance and optionally requests a sync, committing both together.
     * An agent with no matching recipient is left unchanged and the method returns true. Error
     * handling, rollback and restoring auto-commit work as in assignTask.
     */
    private boolean cancelTask(AdminConn admin, String agentName, String taskName, boolean syncNow) {
        try {
            admin.getConnection().setAutoCommit(false);
        } catch (SQLException ex) {
            Support.showSQLException(ex,
                    Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
            return false;
        }

        try {
            TaskRecipient taskRecipient = Admin.getTaskRecipient(admin, agentName, taskName, true);
            if (taskRecipient != null) {
                Admin.cancelTaskInstance(admin, agentName, taskName);
                if (syncNow) {
                    Admin.initiateAgentSync(admin, agentName);
                }
                try {
                    admin.getConnection().commit();
                } catch (SQLException ex) {
                    Support.showSQLException(getJDialog(), ex,
                            SybMessageFormat.format(Support.getString(
                            "TASKTOGROUP_DLG_ERRM_CANCEL_FAILED"), //$NON-NLS-1$
                            new Object[] { agentName }));
                    return false;
                }
            }
            return true;
        } catch (AdminException ex) {
            Support.showAdminException(getJDialog(), SybMessageFormat.format(Support.getString(
                    "TASKTOGROUP_DLG_ERRM_CANCEL_FAILED"), //$NON-NLS-1$
                    new Object[] { agentName }), ex);
            try {
                admin.getConnection().rollback();
            } catch (SQLException ex2) {
                Support.showSQLException(getJDialog(), ex2, Support.getString("TASKTOGROUP_DLG_ERRM_ROLLBACK_FAILED")); //$NON-NLS-1$
            }
        } finally {
            try {
                admin.getConnection().setAutoCommit(true);
            } catch (SQLException ex) {
                Support.showSQLException(ex,
                        Support.getString("ERRM_DATABASE_ERROR")); //$NON-NLS-1$
                return false;
            }
        }
        return false;
    }

    /**
     * Shows each combo entry by its database name with the consolidated-database icon; every value
     * must be a Project.DatabaseInfo.
     */
    private static class ProjectDatabaseInfoRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, ((Project.DatabaseInfo)value).getName(),
                    index, isSelected, cellHasFocus);
            setIcon(MLPluginImageConstants.ICON_CONSOLIDATEDDB);
            return this;
        }
    }

    /**
     * Shows task names as given, with the remote task icon.
     */
    private static class TaskInfoRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(MLPluginImageConstants.ICON_REMOTETASK);
            return this;
        }
    }
}
