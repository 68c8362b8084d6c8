/*
 * Loads the owner names of a database's tables: execute picks a schema factory for the database
 * connection, asks it for the owners, and stores the array as the task result or any SQLException
 * as the task error.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;

import ianywhere.ml.design.schema.FactoryLoader;

import java.sql.SQLException;

// Task that lists the owners (schemas) of a database's tables.
class OwnerLoadTask extends SQLAnyBaseTask<String[], SQLException> {

    /**
     * The boolean argument is ignored.
     */
    OwnerLoadTask(String title, Database database, boolean unused) {
        super(title);
        _database = database;
    }

    protected void execute() {
        try {
            storeResult(FactoryLoader.load(_database.getConnection()).loadOwners(_database.getConnection()));
        }
        catch (SQLException ex) {
            storeError(ex, ex.getMessage());
        }
    }

    private final Database _database;
}
