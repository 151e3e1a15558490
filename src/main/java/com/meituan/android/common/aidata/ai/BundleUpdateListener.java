/*
 * Handles the result of building an updated bundle for a BundleUpdateTask. bundleKey identifies
 * the older entry being replaced, and newBundleInfo identifies the new one. On failure, the
 * dispatcher is told of newBundleInfo with a null bundle. On success, the old entry is cleared
 * first: at once if it is in cacheBundleMap, or later, through BundleUpdateMergeCallback, if a
 * task for it is still in bundleTaskMap. Only then does notifyBundleSuccess save the bundle,
 * report it under newBundleInfo and notify the listener.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;

/**
 * 更新Bundle下载、生成的回调处理
 * 1、保存生成好的Bundle
 * 2、执行任务外层回调
 */
class BundleUpdateListener implements JsBundleManager.BundleCallback {

    /**
     * Package-private so that BundleUpdateMergeCallback can reach the dispatcher and the bundle
     * key.
     */
    final BundleUpdateTask task;
    private final boolean timedOut;
    private final ResultListener2<AIBundle> listener;

    BundleUpdateListener(BundleUpdateTask task, boolean timedOut, ResultListener2<AIBundle> listener) {
        this.task = task;
        this.timedOut = timedOut;
        this.listener = listener;
    }

    @Override
    public void onFail(@Nullable UpdateBundleInfo bundleInfo, Exception e) {
        // Failure is reported under newBundleInfo and leaves the entry for bundleKey untouched.
        task.dispatcher.handleBundle(task.newBundleInfo, null);
        if (listener != null) {
            listener.onResult(null, e);
        }
    }

    @Override
    public void onSuccess(@NonNull AIBundle model) {
        // Example: if bundleKey is cached, it is removed and the new bundle is published at once.
        // If it is neither cached nor pending, the new bundle is published and nothing is removed.
        if (task.dispatcher.cacheBundleMap.containsKey(task.bundleKey)) {
            // 如果当前更新的Bundle已在缓存中，移除缓存后直接回调
            task.dispatcher.removeBundle(task.bundleKey);
            notifyBundleSuccess(model);
        } else {
            // 缓存中不存在时，检查是否有进行中的同一Bundle任务
            DependencyTask taskDep = (DependencyTask) task.dispatcher.bundleTaskMap.get(task.bundleKey);
            // Deferring lets the pending task for the old bundle finish before the new bundle is
            // saved and reported.
            if (taskDep != null) {
                // 等进行中的任务结束后再回调
                taskDep.addListener(new BundleUpdateMergeCallback(this, taskDep, model));
            } else {
                notifyBundleSuccess(model);
            }
        }
    }

    /**
     * The shared final step for all three success paths, whether immediate or deferred: save under
     * biz, then handleBundle, then the listener.
     */
    final void notifyBundleSuccess(AIBundle model) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate bundle task finish with success, biz : ").append(task.biz)
                .append(" ,bundleName : ").append(task.bundleName)
                .append(" ,bundleVersion : ").append(task.bundleVersion)
                .append(" ,taskTimeOut : ").append(timedOut);

        // 保存常规Bundle
        JsBundleManager.getInstance().saveBundle(task.biz, model);
        task.dispatcher.handleBundle(task.newBundleInfo, model);
        if (listener != null) {
            listener.onResult(model, null);
        }
    }
}
