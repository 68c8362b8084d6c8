package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;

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
}
