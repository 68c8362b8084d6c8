/*
 * Loads a database schema inside a console task. execute picks a loader for the connection with
 * FactoryLoader, loads with the optional name patterns and the task as callback, and stores the
 * DSchema or, on SQLException, the error with its message. During loading, reportStatus turns each
 * ProgressReport into status text, a progress percentage and a log line. It throws
 * IllegalStateException once the task is cancelled, which stops the load.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.util.MessageText;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.generate.report.ProgressReport;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.FactoryLoader;

import java.sql.SQLException;

// Task that loads the schema (tables, columns, keys) of a database for a sync model.
class SchemaLoadTask extends SQLAnyBaseTask<DSchema, SQLException> implements StatusCallback {

    SchemaLoadTask(String title, Database database, String schemaName, boolean unused) {
        // Without patterns, null is passed to the loader as the pattern list.
        this(title, database, schemaName, null, unused);
    }

    SchemaLoadTask(String title, Database database, String schemaName, LoaderPattern[] patterns, boolean unused) {
        super(title);
        _database = database;
        _patterns = patterns;
    }

    protected void execute() {
        try {
            storeResult(FactoryLoader.load(_database.getConnection()).loadSchema(_database.getConnection(), _patterns, this));
        }
        catch (SQLException ex) {
            storeError(ex, ex.getMessage());
        }
    }

    public void reportStatus(StatusReport report, Object o) {
        if (isCancelled())
            throw new IllegalStateException("cancelled");
        if (report instanceof ProgressReport) {
            // The report's message is inserted as argument {0} of the loaded-table string, which
            // is used both as the status and as the log line.
            String message = MessageText.format(Support.getString("SCHEMALOAD_TASK_SUBT_LOADED_TABLE"),
                new Object[] { ((ProgressReport)report).getMessage() });
            setStatus(message);
            setProgress(((ProgressReport)report).getPercent());
            addMessage(message);
        }
    }

    private final Database _database;
    private final LoaderPattern[] _patterns;
}
