package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.mobilink.Project;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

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
        addItem(_syncModelSetBO = new SyncModelSetBO(this));
        addItem(new NetworkShareSetBO(this, _project)); // network shares folder (shares work)
        setOpened(true);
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
        String name = answer == null ? "" : answer.toString().trim();
        if (name.isEmpty())
            return false;
        SyncModelSetBO set = getSyncModelSetBO();
        if (set.findItem(name) != null) {
            Support.showError(frame, Support.getString("SYNCMODEL_ERRM_NAME_EXISTS"));
            return false;
        }
        File file = new File(_project.getDirectory(), name + ".mlsm");
        ianywhere.ml.design.SyncModel model = syncModelBO.getSyncModel();
        String oldName = model.getName();
        model.setName(name);
        if (!SyncModelBO.saveSyncModel(model, file.getPath())) {
            model.setName(oldName);
            return false;
        }
        _project.addSyncModel(name, file);
        save();
        syncModelBO.refresh();
        SyncModelBO newBO = new SyncModelBO(set, this, file.getPath(), name, model.getPublicationName(),
                model.getScriptVersion(), model.getDescription());
        set.addItem(newBO, true);
        newBO.select((byte) 1);
        return true;
    }

    // the project wizard's "create a sync model" choice and the project's creation menu
    public void onCommand(JFrame frame, int commandId, java.util.Enumeration selectedItems, int state) {
        if (commandId == 3019 && SyncModelWizard.showDialog(frame, this, getSyncModelSetBO()))
            save();
    }
}
