package com.sybase.mobilink.plugin;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.deploy.DatabaseFileLocation;
import ianywhere.ml.design.generate.DeployException;

import java.io.File;
import java.sql.Connection;

/**
 * A remote database file that a deploy creates with the remote engine's creation tool and then connects to.
 * A failure (no tool, no engine) ends the deploy item with a DeployException.
 */
abstract class DatabaseFileLocationImpl implements DatabaseFileLocation {
    private final File _file;

    DatabaseFileLocationImpl(File location) {
        _file = location;
    }

    DatabaseFileLocationImpl(String location) {
        this(new File(location));
    }

    public Object getLocation() {
        return _file;
    }

    public String toString() {
        return _file.getPath();
    }

    /** Runs the creation tool on the file. */
    protected abstract void initDatabaseFile(StatusCallback callback);

    protected abstract Connection makeConnection();

    public Connection createDatabase(StatusCallback callback) throws DeployException {
        try {
            initDatabaseFile(callback);
            return makeConnection();
        } catch (RuntimeException e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            throw new DeployException(e.getCause() == null ? message : message + ": " + e.getCause().getMessage(), e);
        }
    }

    /** Deletes the database file when it is there. */
    protected void delete() {
        if (_file.exists() && !_file.delete())
            throw new RuntimeException(Support.getString("DEPLOY_TASK_ERRM_DB_ERASE_FAILED"));
    }

    /**
     * The tool in the installation's bin folder (property ml.install.dir or ML_INSTALL_DIR) or on the PATH; the
     * bare name when it is in neither (running it then fails).
     */
    protected String getPathToCommand(String command) {
        String dir = System.getProperty(DatabaseBO.STR_INSTALL_DIR_PROPERTY, System.getenv(DatabaseBO.STR_INSTALL_DIR_VARIABLE));
        String path = (dir == null ? "" : new File(dir, "bin").getPath() + File.pathSeparator) + System.getenv("PATH");
        for (String d : path.split(File.pathSeparator)) {
            if (!d.isEmpty() && new File(d, command).canExecute())
                return new File(d, command).getPath();
        }
        return command;
    }
}
