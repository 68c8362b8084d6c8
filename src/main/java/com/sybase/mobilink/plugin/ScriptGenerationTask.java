/*
 * Runs event script generation of a sync model as a console task, with the task itself as the
 * model's status callback. Reports can also be forwarded to an optional second callback. Message
 * reports become the status line and log entries, and a cancelled task throws
 * IllegalStateException from the callback to stop generation.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.generate.report.MessageReport;

// Task that generates the event scripts of a sync model; its result is TRUE when generation ran.
class ScriptGenerationTask extends SQLAnyBaseTask<Boolean, ScriptGenerationException> implements StatusCallback {

    ScriptGenerationTask(DatabaseSyncModel syncModel) {
        this(syncModel, null);
    }

    ScriptGenerationTask(DatabaseSyncModel syncModel, StatusCallback callback) {
        super(Support.getString("SCRIPTGEN_TASK_WINT_GENERATING"));
        _syncModel = syncModel;
        _callback = callback;
    }

    protected void execute() {
        try {
            _syncModel.generateEventScripts(this);
            storeResult(Boolean.TRUE);
        }
        catch (ScriptGenerationException ex) {
            // A generation failure is stored with a generic script-generation message instead of
            // the exception's own text.
            storeError(ex, Support.getString("SYNCMODEL_ERRM_SCRIPT_GENERATION_FAILED"));
        }
    }

    public void reportStatus(StatusReport report, Object o) {
        if (isCancelled())
            throw new IllegalStateException("cancelled");
        // Every report, not only message reports, reaches the extra callback, but only after the
        // cancellation check passes.
        if (_callback != null)
            _callback.reportStatus(report, o);
        if (report instanceof MessageReport) {
            setStatus(((MessageReport)report).getMessage());
            addMessage(((MessageReport)report).getMessage());
        }
    }

    private final DatabaseSyncModel _syncModel;
    private final StatusCallback _callback;
}
