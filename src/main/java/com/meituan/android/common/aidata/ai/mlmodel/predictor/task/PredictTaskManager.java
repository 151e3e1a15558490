/*
 * Singleton that ends a debugging session for the resource bundles. It swaps the JsBundleManager
 * downloader back to the one a debug BundleDownloader wraps, then asks the manager to check for
 * updates.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.task;

import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.devtool.bundle.BundleDownloader;

/**
 * 模型推理任务的资源包
 */
public class PredictTaskManager {

    /**
     * Eagerly created at class load, so getInstance never returns null and needs no locking.
     */
    private static final PredictTaskManager INSTANCE = new PredictTaskManager();

    public static PredictTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 调试结束：换回调试前的下载器，再按配置检查包
     */
    public void restoreBundles() {
        BaseDownloader downloader = JsBundleManager.getInstance().getDownloader();
        // Only one layer is unwrapped. If the current downloader is not a BundleDownloader, it is
        // left as it is and only the update check runs.
        if (downloader instanceof BundleDownloader) {
            JsBundleManager.getInstance().setDownloader(((BundleDownloader) downloader).delegateDownloader);
        }
        // Runs after the swap, so the check happens with the restored downloader in place.
        JsBundleManager.getInstance().checkUpdate();
    }
}
