/*
 * Posted by MlPredictCallback.onSuccess after 3000 ms. Its run body is the same as
 * FailureReporter's, so the listener only learns that the record finished; whether it succeeded is
 * kept in the record's modelResult field.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

public class SuccessReporter implements Runnable {
    public final MlPredictCallback callback;

    public SuccessReporter(MlPredictCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.task.listener.onResult(this.callback.task.dependencyTask.getTaskId(), null);
    }
}
