/*
 * Runs one bundle update as the body of a DependencyTask. It builds the bundle described by
 * newBundleInfo through JsBundleManager.generateBundle and leaves all completion handling to a
 * BundleUpdateListener. Unlike BundleGenerateTask, it also keeps bundleKey for the bundle being
 * replaced. The listener uses bundleKey to clear the old cached entry, or to wait for its
 * in-flight task, before publishing.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;

/**
 * 更新Bundle任务实现
 */
class BundleUpdateTask implements AsyncTaskRunner<UpdateBundleInfo, AIBundle> {
    final AIDispatcher dispatcher;
    final String biz;
    final String bundleName;
    final String bundleVersion;
    /**
     * newBundleInfo is what gets built and reported; bundleKey serves only to look up and remove
     * the older entry in cacheBundleMap or bundleTaskMap.
     */
    final UpdateBundleInfo newBundleInfo;
    final UpdateBundleInfo bundleKey;

    BundleUpdateTask(AIDispatcher dispatcher,
                     String biz,
                     String bundleName,
                     String bundleVersion,
                     UpdateBundleInfo newBundleInfo,
                     UpdateBundleInfo bundleKey) {
        this.dispatcher = dispatcher;
        this.biz = biz;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.newBundleInfo = newBundleInfo;
        this.bundleKey = bundleKey;
    }

    /**
     * Returns at once; only the BundleUpdateListener calls the outer listener, and timeout is
     * unused.
     */
    @Override
    public void run(DependencyTask<UpdateBundleInfo, AIBundle> task,
                    ResultListener2<AIBundle> listener, long timeout, boolean timedOut) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate bundle task start, biz : ").append(biz)
                .append(" ,bundleName : ").append(bundleName)
                .append(", bundleVersion : ").append(bundleVersion);

        // 下载常规Bundle
        JsBundleManager.getInstance().generateBundle(newBundleInfo, new BundleUpdateListener(this, timedOut, listener));
    }
}
