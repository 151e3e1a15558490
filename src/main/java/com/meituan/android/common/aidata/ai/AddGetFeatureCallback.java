/*
 * Resumes a deferred feature request after hornInitTask completes. It passes the stored feature
 * names, params, feature params and callback from AddGetFeatureRunnable to the dispatcher.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.async.tasks.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * 添加初始化后置任务回调
 * 当HornInitTask回调完成，执行真正的特征计算逻辑
 */
class AddGetFeatureCallback implements ResultCallback<String, Boolean> {
    final AddGetFeatureRunnable task;

    AddGetFeatureCallback(AddGetFeatureRunnable task) {
        this.task = task;
    }

    @Override
    public void onResult(Map<String, Boolean> results, Boolean r, long taskTime, List<Exception> exceptions) {
        // The init task's results, flag and exceptions are ignored, so the request goes ahead
        // whatever the outcome.
        task.dispatcher.realAddGetFeatureTask(task.featureNames, task.params, task.featureParams, task.callback);
    }
}
