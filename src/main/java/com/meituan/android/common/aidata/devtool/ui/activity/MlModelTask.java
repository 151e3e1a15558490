/*
 * Second step for one stress-test record, posted by TaskCallback to run on the activity's main
 * handler 5000 ms later. It runs the ML model named by the record and passes along an
 * MlPredictCallback that holds this task, so the callback can reach the record, the listener and
 * the activity's main handler.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestRecord;

public class MlModelTask implements Runnable {
    public final TaskCallback taskCallback;
    public final DependencyTask<StressTestRecord, StressTestRecord> dependencyTask;
    public final ResultListener2<StressTestRecord> listener;

    public MlModelTask(TaskCallback taskCallback, DependencyTask<StressTestRecord, StressTestRecord> dependencyTask,
                ResultListener2<StressTestRecord> listener) {
        this.taskCallback = taskCallback;
        this.dependencyTask = dependencyTask;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The model id is the record's modelName with every "ddblue_model_" removed; for example,
        // ddblue_model_ctr becomes ctr.
        AIData.executeMLModel(
                ((StressTestRecord) dependencyTask.getTaskId()).modelName
                        .replace("ddblue_model_", ""), new MlPredictCallback(this));
    }
}
