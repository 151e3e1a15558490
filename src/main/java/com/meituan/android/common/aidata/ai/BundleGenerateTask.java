/*
 * Runs one regular bundle download-and-build as the body of a DependencyTask. run passes the
 * stored bundleInfo to JsBundleManager.generateBundle, together with a BundleGenerateListener that
 * carries this task, the timedOut flag and the outer listener. run returns at once, and completion
 * is reported only through that listener.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.async.tasks.AsyncTaskRunner;
import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultListener2;

/**
 * 常规Bundle下载任务实现
 */
class BundleGenerateTask implements AsyncTaskRunner<UpdateBundleInfo, AIBundle> {
    /**
     * Read back by BundleGenerateListener, which uses biz to save the bundle and bundleInfo to
     * report to the dispatcher; bundleName and bundleVersion appear only in log text.
     */
    final AIDispatcher dispatcher;
    final String biz;
    final String bundleName;
    final String bundleVersion;
    final UpdateBundleInfo bundleInfo;

    BundleGenerateTask(AIDispatcher dispatcher, String biz, String bundleName, String bundleVersion, UpdateBundleInfo bundleInfo) {
        this.dispatcher = dispatcher;
        this.biz = biz;
        this.bundleName = bundleName;
        this.bundleVersion = bundleVersion;
        this.bundleInfo = bundleInfo;
    }

    /**
     * The timeout argument is not used here; only timedOut is passed on.
     */
    @Override
    public void run(DependencyTask<UpdateBundleInfo, AIBundle> task,
                    ResultListener2<AIBundle> listener, long timeout, boolean timedOut) {
        StringBuilder builder = new StringBuilder();
        builder.append("generate bundle task start, biz : ").append(biz)
                .append(" ,bundleName : ").append(bundleName)
                .append(", bundleVersion : ").append(bundleVersion);

        // 下载常规Bundle
        JsBundleManager.getInstance().generateBundle(bundleInfo, new BundleGenerateListener(this, timedOut, listener));
    }
}
