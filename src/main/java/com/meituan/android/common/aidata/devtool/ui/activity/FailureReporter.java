/*
 * Posted by MlPredictCallback.onFailed after 3000 ms; it hands the task's StressTestRecord to the
 * listener with a null result, which marks that record as finished.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

public class FailureReporter implements Runnable {
    public final MlPredictCallback callback;

    public FailureReporter(MlPredictCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.task.listener.onResult(this.callback.task.dependencyTask.getTaskId(), null);
    }
}
