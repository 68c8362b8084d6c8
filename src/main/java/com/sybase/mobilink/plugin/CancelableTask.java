package com.sybase.mobilink.plugin;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that CancelableTaskRunner runs on a thread of its own; the Cancel button of its dialog calls cancel().
 */
public abstract class CancelableTask
{
    final AtomicBoolean hasCompleted = new AtomicBoolean();
    final AtomicBoolean wasSuccessful = new AtomicBoolean();
    final AtomicBoolean wasCancelled = new AtomicBoolean();

    CancelableTaskRunner runner;

    public abstract void run() throws Exception;

    public abstract void cancel();
}
