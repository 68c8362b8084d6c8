/*
 * Creates and opens an UltraLite database file at the location held by the base class.
 * initDatabaseFile accepts only Windows, Linux and macOS, deletes any existing file, runs the
 * ulinit command on the path, and sends the command line and each output line to the
 * StatusCallback. makeConnection connects to that file through Support with a fixed user name and
 * password. Both methods are synchronized on the instance and cast the stored location to File.
 */
package com.sybase.mobilink.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.generate.report.MessageReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;

/**
 * A location of an UltraLite database file.
 * 
 */
public class ULDatabaseFileLocation extends DatabaseFileLocationImpl {

    /** Creates a new instance of the UltraLite database file location */
    public ULDatabaseFileLocation(File location) {
        super(location);
    }

    /** Creates a new instance of the UltraLite database file location */
    public ULDatabaseFileLocation(String location) {
        super(location);
    }

    protected synchronized Connection makeConnection() {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();

        info.setDatabaseFileName(((File) getLocation()).toString());
        info.setUserName("dba");
        info.setPassword("sql");

        // The three false flags are passed unchanged to Support.connect, and only the Connection
        // from its result is returned.
        return com.sybase.mobilink.plugin.Support.connect(
                null, info, false, false, false).getConnection();
    }

    protected synchronized void initDatabaseFile(StatusCallback callback) {
        // Any other platform fails before the existing file is deleted, so that file is left as it
        // was.
        if (!Platform.isWindows() && !Platform.isLinux()
                && !Platform.isMacOS()) {
            throw new RuntimeException(com.sybase.mobilink.plugin.Support
                    .getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"),
                    new RuntimeException(com.sybase.mobilink.plugin.Support
                            .getString("DEPLOY_TASK_ERRM_ULINIT_NOT_SUPPORTED")));
        }

        Process p;

        try {
            // The old file is removed first, so the new database is created from nothing.
            delete();
            callback.reportStatus(new MessageReport(
                            getPathToCommand("ulinit") + " " + ((File) getLocation()).getPath()), null);
            // The command and path are passed as separate arguments, so a path with spaces stays
            // one argument. Standard error is merged into standard output, so the loop below
            // reports both.
            p = new ProcessBuilder(
                    new String[] { getPathToCommand("ulinit"),
                            ((File) getLocation()).getPath() })
                    .redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new RuntimeException(com.sybase.mobilink.plugin.Support
                    .getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"), e);
        }

        // SQLAnyUtils builds a reader that decodes the command's console output.
        BufferedReader input = SQLAnyUtils.createBufferedReaderForConsole(p
                .getInputStream());
        BufferedReader error = SQLAnyUtils.createBufferedReaderForConsole(p
                .getErrorStream());

        try {
            String line;

            while ((line = input.readLine()) != null) {

                callback.reportStatus(new MessageReport(line), null);
            }

            while (((line = error.readLine()) != null) && line != null) {

                callback.reportStatus(new MessageReport(line), null);
            }
        } catch (IOException e) {
            throw new RuntimeException(com.sybase.mobilink.plugin.Support
                    .getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"), e);
        } finally {
            // Closing each stream in its own try means a failure on one does not stop the others
            // from closing.
            try { input.close(); } catch (IOException e) { }
            try { error.close(); } catch (IOException e) { }
            try { p.getOutputStream().close(); } catch (IOException e) { }
        }

        try {
            // The exit code is read only after all output has been read, because the command can
            // block if its output pipe fills. Any nonzero exit counts as a failed init.
            if (p.waitFor() != 0) {
                throw new RuntimeException(com.sybase.mobilink.plugin.Support
                        .getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"));
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(com.sybase.mobilink.plugin.Support
                    .getString("DEPLOY_TASK_ERRM_DB_INIT_FAILED"), e);
        }
    }

}
