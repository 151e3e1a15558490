/*
 * Finishes a bundle update that had to wait for an in-flight task on the same old bundle. When
 * that task reports, its id is removed from the dispatcher, and the new bundle held here is
 * published through the listener's notifyBundleSuccess.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * Bundle更新合并后的回调函数
 */
class BundleUpdateMergeCallback implements ResultCallback<UpdateBundleInfo, AIBundle> {
    private final BundleUpdateListener listener;
    private final DependencyTask taskDep;
    private final AIBundle model;

    BundleUpdateMergeCallback(BundleUpdateListener listener, DependencyTask taskDep, AIBundle model) {
        this.listener = listener;
        this.taskDep = taskDep;
        this.model = model;
    }

    @Override
    public void onResult(Map<UpdateBundleInfo, AIBundle> results, AIBundle r, long taskTime, List<Exception> exceptions) {
        // The pending task's result and exceptions are ignored; removal uses its task id, cast to
        // UpdateBundleInfo, and runs before the new bundle is published.
        listener.task.dispatcher.removeBundle((UpdateBundleInfo) taskDep.getTaskId());
        listener.notifyBundleSuccess(model);
    }
}
