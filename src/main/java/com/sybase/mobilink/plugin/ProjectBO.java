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
        setOpened(true);
    }
}
