/*
 * Receives the outcome of a model prediction for a stress-test task. It stores the result JSON or
 * the error text on the task's StressTestRecord, writes that record back through StressTestTable,
 * then has the activity's main handler run a reporter 3000 ms later.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.database.DbManager;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestRecord;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestTable;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;

import org.json.JSONObject;

public class MlPredictCallback implements PredictCallback {
    /**
     * Supplies both the record, through dependencyTask.getTaskId(), and the handler, through
     * taskCallback.activity.
     */
    public final MlModelTask task;

    public MlPredictCallback(MlModelTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(@Nullable JSONObject jo) {
        ((StressTestRecord) task.dependencyTask.getTaskId())
                .modelResult = String.valueOf(jo);
        // String.valueOf stores a null JSON as the text "null", not as null.
        DbManager.getInstance().getTable(StressTestTable.class).update(task.dependencyTask.getTaskId());
        task.taskCallback.activity.mainHandler.postDelayed(new SuccessReporter(this), 3000);
    }

    @Override
    public void onFailed(@Nullable Exception e) {
        ((StressTestRecord) task.dependencyTask.getTaskId())
                .modelError = String.valueOf(e);
        DbManager.getInstance().getTable(StressTestTable.class).update(task.dependencyTask.getTaskId());

        FeatureMapUtils.getErrorMessage(e, "MLModel predict failed");
        task.taskCallback.activity.mainHandler.postDelayed(new FailureReporter(this), 3000);
    }
}
