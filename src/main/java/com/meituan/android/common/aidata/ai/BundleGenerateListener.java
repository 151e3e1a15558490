/*
 * Handles the outcome of generating a regular bundle for a BundleGenerateTask. Both outcomes
 * report to the dispatcher through handleBundle with the task's bundleInfo, passing null on
 * failure. After that, the outer listener is notified if one was given. On success, the bundle is
 * also saved under the task's biz before the dispatcher sees it.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;

/**
 * 常规Bundle下载、生成的回调处理
 * 1、保存生成好的Bundle
 * 2、执行任务外层回调
 */
class BundleGenerateListener implements JsBundleManager.BundleCallback {

    private final BundleGenerateTask task;
    /**
     * The timedOut flag received by the task's run call; it appears only in the log text built on
     * completion.
     */
    private final boolean timedOut;
    private final ResultListener2<AIBundle> listener;

    BundleGenerateListener(BundleGenerateTask task, boolean timedOut, ResultListener2<AIBundle> listener) {
        this.task = task;
        this.timedOut = timedOut;
        this.listener = listener;
    }

    @Override
    public void onFail(@Nullable UpdateBundleInfo bundleInfo, Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate bundle task finish with fail, biz : ").append(task.biz)
                .append(" ,bundleName : ").append(task.bundleName)
                .append(", bundleVersion : ").append(task.bundleVersion)
                .append(" ,taskTimeOut : ").append(timedOut);

        // A failure still goes through handleBundle, with a null bundle, so the dispatcher learns
        // of this bundleInfo before the listener sees the exception.
        task.dispatcher.handleBundle(task.bundleInfo, null);
        // The listener may be null; the dispatcher is told of the outcome either way.
        if (listener != null) {
            listener.onResult(null, e);
        }
    }

    @Override
    public void onSuccess(@NonNull AIBundle model) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate bundle task finish with success, biz : ").append(task.biz)
                .append(" ,bundleName : ").append(task.bundleName)
                .append(" ,bundleVersion : ").append(task.bundleVersion)
                .append(" ,taskTimeOut : ").append(timedOut);

        // 保存常规Bundle
        JsBundleManager.getInstance().saveBundle(task.biz, model);
        // The save happens first, so the bundle is already stored under biz when the dispatcher
        // processes it.
        task.dispatcher.handleBundle(task.bundleInfo, model);
        if (listener != null) {
            listener.onResult(model, null);
        }
    }
}
