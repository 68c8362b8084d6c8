/*
 * Runs a sync model's property generation as a console task. execute shows the task title as
 * status and passes the task itself to generateProperties as the status callback. It then logs a
 * completion message and stores TRUE. reportStatus, called during generation, throws
 * IllegalStateException once the task is cancelled, which is how a cancel stops the model's work,
 * and copies each MessageReport text into the task log.
 */
package com.sybase.mobilink.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.generate.ScriptGenerationException;
import ianywhere.ml.design.generate.report.MessageReport;

// Task that generates the server properties (notification settings) of a sync model; its result is TRUE.
class PropertyGenerationTask extends SQLAnyBaseTask<Boolean, ScriptGenerationException> implements StatusCallback {

    PropertyGenerationTask(DatabaseSyncModel syncModel) {
        super(Support.getString("PROPGEN_TASK_SENE_GENERATING"));
        _syncModel = syncModel;
    }

    protected void execute() {
        setStatus(getTitle());
        _syncModel.generateProperties(this);
        addMessage(Support.getString("PROPGEN_TASK_SENE_DONE_GENERATING"));
        storeResult(Boolean.TRUE);
    }

    public void reportStatus(StatusReport report, Object o) {
        if (isCancelled())
            throw new IllegalStateException("cancelled");
        if (report instanceof MessageReport)
            addMessage(((MessageReport) report).getMessage());
    }

    private final DatabaseSyncModel _syncModel;
}
