package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;

import java.io.File;

import javax.swing.Icon;

/**
 * Root folder of the plug-in in the console's tree; it holds the projects.
 */
class ProviderBO extends SQLAnyBaseContainer {
    private MLPlugin _plugin;

    ProviderBO(MLPlugin plugin) {
        super(plugin.getDisplayName(), true, null);
        _plugin = plugin;
    }

    public Icon getImage(boolean open) {
        return _plugin.getProviderIcon();
    }

    /**
     * Adds the project kept in the directory. Projects come with the projects work.
     */
    void addProject(File projectDirectory) {
    }

    /**
     * Opens a sync model file named on the command line. Projects come with the projects work.
     */
    void openSyncModelForCommandLine(String path) {
    }

    public void releaseResources() {
        _plugin = null;
        super.releaseResources();
    }
}
