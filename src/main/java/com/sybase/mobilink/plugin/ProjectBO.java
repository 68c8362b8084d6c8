/*
 * Represents one project as a tree folder whose children, built in populate, are a DatabaseBO per
 * consolidated database followed by the sync-model, remote-schema-name, remote-task, group and
 * network-share folders. It listens to its Project: adding, removing or modifying a consolidated
 * database refreshes the folder if it is open. It also relays task-assigned events to registered
 * listeners, dispatches tree commands, and implements Save As for sync models, writing the project
 * file after changes.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Project;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Tree folder of one project: its consolidated databases and the project's folders.
 */
class ProjectBO extends SQLAnyBaseContainer implements Project.ProjectListener {
    private Project _project;
    /**
     * Duplicates are kept; removeTaskAssignedListener drops only the first matching entry.
     */
    private final ArrayList<TaskAssignedListener> _taskAssignedListeners = new ArrayList<>();

    ProjectBO(ProviderBO providerBO, Project project) {
        super(project.getName(), true, providerBO);
        _project = project;
        project.addProjectListener(this);
    }

    Project getProject() {
        return _project;
    }

    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_MLPLUGIN;
    }

    /**
     * Writes the project file; a failure is shown.
     */
    void save() {
        try {
            // Only an IOException is caught and shown; the caller is not told whether saving
            // worked.
            _project.save();
        } catch (IOException e) {
            Support.showDetailsError(Support.getViewerFrame(), e, Support.getString("PROJECT_ERRM_SAVE_FAILED"));
        }
    }

    /**
     * Closes the project's consolidated database connections.
     */
    void disconnectAll() {
        for (Project.DatabaseInfo dbInfo : _project.getDatabases()) {
            // Entries with no Database object or one not connected are skipped.
            if (dbInfo.getDatabase() != null && dbInfo.getDatabase().isConnected()) {
                _project.disconnectConsolidatedDatabase(dbInfo);
            }
        }
    }

    public void populate() {
        if (isOpened()) {
            return;
        }
        // Children from an earlier fill release their resources before clearItems drops them.
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {
            ((SQLAnyBaseItem) e.nextElement()).releaseResources();
        }
        clearItems();
        for (Project.DatabaseInfo dbInfo : _project.getDatabases()) {
            addItem(new DatabaseBO(this, dbInfo));
        }
        // The two folder fields are assigned only here, so their getters open the project first.
        addItem(_syncModelSetBO = new SyncModelSetBO(this));
        addItem(_remoteSchemaNameSetBO = new RemoteSchemaNameSetBO(this));
        addItem(new RemoteTaskSetBO(this));
        addItem(new GroupSetBO(this));
        addItem(new NetworkShareSetBO(this, _project));
        setOpened(true);
    }

    // ---- remote schema names ----
    private RemoteSchemaNameSetBO _remoteSchemaNameSetBO;

    RemoteSchemaNameSetBO getRemoteSchemaNameSetBO() {
        // Opens the folder first, since the field stays null until populate has run.
        open();
        return _remoteSchemaNameSetBO;
    }

    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int state) {
        switch (commandId) {
            case 3019:
                // The project file is written only after the wizard reports success.
                if (SyncModelWizard.showDialog(frame, this, getSyncModelSetBO()))
                    save();
                break;
            case 3501:
                select();
                break;
            case 3405:
            case 3504:
                // These two commands go to the provider's own handler; every other one falls back
                // to its default handling for this item.
                Support.getProviderBO().onCommand(frame, commandId, selectedItems, state);
                break;
            default:
                Support.getProviderBO().defaultOnCommand(this, frame, commandId, selectedItems, state);
                break;
        }
    }

    public void releaseResources() {
        // Unregisters from the project once; a second call finds _project null and skips this
        // step.
        if (_project != null) {
            _project.removeProjectListener(this);
            _project = null;
        }
        _taskAssignedListeners.clear();
        super.releaseResources();
    }

    private void databasesChanged() {
        // Only an opened folder is refreshed; an unopened one picks up the change when it is first
        // populated.
        if (isOpened()) {
            refresh();
        }
    }

    public void consolidatedDatabaseAdded(Project.ProjectEvent event) {
        databasesChanged();
    }

    public void consolidatedDatabaseRemoved(Project.ProjectEvent event) {
        databasesChanged();
    }

    public void consolidatedDatabaseModified(Project.ProjectEvent event) {
        databasesChanged();
    }

    /**
     * Connection, agent, user and remote-database events are ignored here.
     */
    public void consolidatedDatabaseConnected(Project.ProjectEvent event) {
    }

    public void consolidatedDatabaseDisconnected(Project.ProjectEvent event) {
    }

    public void agentsAddedOrRemoved(Project.ProjectEvent event) {
    }

    public void usersAddedOrRemoved(Project.ProjectEvent event) {
    }

    public void remoteDatabasesAddedOrRemoved(Project.ProjectEvent event) {
    }

    // ---- remote task events ----

    interface TaskAssignedListener {
        void taskAssigned(TaskAssignedEvent event);
    }

    interface TaskDeployedListener {
    }

    /** A task was assigned to an agent of a consolidated database. */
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

    /** A task was deployed to a consolidated database (nothing in the plug-in deploys tasks: none is sent). */
    static class TaskDeployedEvent {
    }

    void addTaskAssignedListener(TaskAssignedListener listener) {
        _taskAssignedListeners.add(listener);
    }

    void removeTaskAssignedListener(TaskAssignedListener listener) {
        _taskAssignedListeners.remove(listener);
    }

    void addTaskDeployedListener(TaskDeployedListener listener) {
    }

    void removeTaskDeployedListener(TaskDeployedListener listener) {
    }

    void fireTaskAssigned(TaskAssignedEvent event) {
        // Iterates a copy so a listener may add or remove listeners during the callback without a
        // ConcurrentModificationException.
        for (TaskAssignedListener listener : new ArrayList<>(_taskAssignedListeners)) {
            listener.taskAssigned(event);
        }
    }

    // ---- sync models ----
    private SyncModelSetBO _syncModelSetBO;

    /** The project's sync models folder (the project is opened first). */
    SyncModelSetBO getSyncModelSetBO() {
        if (!isOpened())
            open();
        return _syncModelSetBO;
    }

    /**
     * Save As: asks for a new name, writes the model to <project>/<name>.mlsm, adds it to the project and selects
     * it; the model given goes back to its own file. False when cancelled or failed.
     */
    boolean saveSyncModel(JFrame frame, SyncModelBO syncModelBO) {
        Object answer = com.sybase.util.SybOptionPane.showInputDialog(frame,
                Support.getString("SYNCMODEL_SAVE_AS_QUEM_NAME"), Support.getString("SYNCMODEL_SAVE_AS_WINT"),
                javax.swing.JOptionPane.QUESTION_MESSAGE, null, null, syncModelBO.getSyncModelName());
        // A cancelled dialog returns null; that and a blank name both return false.
        String name = answer == null ? "" : answer.toString().trim();
        if (name.isEmpty())
            return false;
        SyncModelSetBO set = getSyncModelSetBO();
        // Names must be unique in the sync models folder; a clash shows an error and returns
        // false.
        if (set.findItem(name) != null) {
            Support.showError(frame, Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"));
            return false;
        }
        File file = new File(_project.getDirectory(), name + ".mlsm");
        ianywhere.ml.design.SyncModel model = syncModelBO.getSyncModel();
        String oldName = model.getName();
        // The new name is set before writing so the file carries it; if the write fails the old
        // name is restored.
        model.setName(name);
        if (!SyncModelBO.saveSyncModel(model, file.getPath())) {
            model.setName(oldName);
            return false;
        }
        // On success the model is registered with the project, the project file written, the given
        // node refreshed, and a node for the new file added and selected.
        _project.addSyncModel(name, file);
        save();
        syncModelBO.refresh();
        SyncModelBO newBO = new SyncModelBO(set, this, file.getPath(), name, model.getPublicationName(),
                model.getScriptVersion(), model.getDescription());
        set.addItem(newBO, true);
        newBO.select((byte) 1);
        return true;
    }

}
