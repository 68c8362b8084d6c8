/*
 * Creates an SA database file by running the dbinit tool and connects to that file through
 * Support.connect. Both methods are synchronized on the location object, so making a connection
 * and creating the file never overlap for one instance.
 */
package com.sybase.mobilink.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.mobilink.Database;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.generate.report.MessageReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

/**
 * A location of an SA-kind remote database file: created with the engine's creation tool, then connected to as dba.
 */
class SADatabaseFileLocation extends DatabaseFileLocationImpl {

    SADatabaseFileLocation(File location) {
        super(location);
    }

    protected synchronized Connection makeConnection() {
        ASAConnectionInfo info = new ASAConnectionInfo();
        // The file is named by the DBF parameter. Support.connect is called without the logon
        // dialog; a failure there is shown by Support.connect and comes back as null, which is
        // turned into a RuntimeException.
        info.setParameter("DBF", getLocation().toString());
        info.setUserName("dba");
        info.setPassword("sql");
        Database db = Support.connect(null, info, false, false, false);
        if (db == null)
            throw new RuntimeException(Support.getString("CONSOLIDATEDDB_ERRM_CONNECTION_FAILED"));
        return db.getConnection();
    }

    protected synchronized void initDatabaseFile(StatusCallback callback) {
        delete();
        String[] command = { getPathToCommand("dbinit"), getLocation().toString() };
        callback.reportStatus(new MessageReport(String.join(" ", command)), null);
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader output = SQLAnyUtils.createBufferedReaderForConsole(p.getInputStream());
            // Output is drained before waitFor so the tool cannot block on a full pipe. A nonzero
            // exit code becomes an IOException and, like an interrupt, is wrapped in the
            // init-failed RuntimeException.
            for (String line; (line = output.readLine()) != null; )
                callback.reportStatus(new MessageReport(line), null);
            if (p.waitFor() != 0)
                throw new IOException(String.join(" ", command));
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(Support.getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"), e);
        }
    }
}
