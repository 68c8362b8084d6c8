package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.mobilink.Project;
import java.io.IOException;

/**
 * Tree folder of one project. Its contents (consolidated databases, sync models, ...) come with the projects work.
 */
class ProjectBO extends SQLAnyBaseContainer {
    ProjectBO(ProviderBO providerBO, String name) {
        super(name, true, providerBO);
    }

    /**
     * Closes the project's consolidated database connections (it opens none yet).
     */
    void disconnectAll() {
    }

    // ---- network shares: the project, saving it, its folders ----
    private Project _project;

    ProjectBO(ProviderBO providerBO, Project project) {
        this(providerBO, project.getName());
        _project = project;
    }

    Project getProject() {
        return _project;
    }

    /** Writes the project file; tells the user when it fails. */
    void save() {
        try {
            _project.save();
        } catch (IOException e) {
            Support.showDetailsError(e, Support.getString("PROJECT_ERRM_SAVE_FAILED"));
        }
    }

    public void populate() {
        addItem(new NetworkShareSetBO(this, _project)); // network shares folder (shares work)
        addItem(new GroupSetBO(this)); // groups of agents (agents work)
        setOpened(true);
    }

    // ---- remote tasks: listeners told when a task was deployed to a consolidated database ----
    private final java.util.List<TaskDeployedListener> _taskDeployedListeners = new java.util.ArrayList<>();

    interface TaskDeployedListener {
        void taskDeployed(TaskDeployedEvent event);
    }

    static class TaskDeployedEvent {
        private final Project.DatabaseInfo _databaseInfo;
        private final String _taskName;

        TaskDeployedEvent(Project.DatabaseInfo databaseInfo, String taskName) {
            _databaseInfo = databaseInfo;
            _taskName = taskName;
        }

        Project.DatabaseInfo getDatabaseInfo() {
            return _databaseInfo;
        }

        String getTaskName() {
            return _taskName;
        }
    }

    void addTaskDeployedListener(TaskDeployedListener listener) {
        _taskDeployedListeners.add(listener);
    }

    void removeTaskDeployedListener(TaskDeployedListener listener) {
        _taskDeployedListeners.remove(listener);
    }

    void fireTaskDeployed(Project.DatabaseInfo databaseInfo, String taskName) {
        TaskDeployedEvent event = new TaskDeployedEvent(databaseInfo, taskName);
        for (TaskDeployedListener l : new java.util.ArrayList<>(_taskDeployedListeners)) {
            l.taskDeployed(event);
        }
    }

    // ---- agents: task-assigned events ----
    interface TaskAssignedListener {
        void taskAssigned(TaskAssignedEvent event);
    }

    /** A task was assigned to (or changed for) an agent of a consolidated database. */
    static class TaskAssignedEvent {
        private final Project.DatabaseInfo _databaseInfo;
        private final String _agentID;

        TaskAssignedEvent(Project.DatabaseInfo databaseInfo, String agentID) {
            _databaseInfo = databaseInfo;
            _agentID = agentID;
        }

        Project.DatabaseInfo getDatabaseInfo() {
            return _databaseInfo;
        }

        String getAgentID() {
            return _agentID;
        }
    }

    private final java.util.List<TaskAssignedListener> _taskAssignedListeners = new java.util.ArrayList<>();

    void addTaskAssignedListener(TaskAssignedListener listener) {
        _taskAssignedListeners.add(listener);
    }

    void removeTaskAssignedListener(TaskAssignedListener listener) {
        _taskAssignedListeners.remove(listener);
    }

    void fireTaskAssigned(Project.DatabaseInfo databaseInfo, String agentID) {
        TaskAssignedEvent event = new TaskAssignedEvent(databaseInfo, agentID);
        for (TaskAssignedListener listener : new java.util.ArrayList<>(_taskAssignedListeners)) {
            listener.taskAssigned(event);
        }
    }
}
