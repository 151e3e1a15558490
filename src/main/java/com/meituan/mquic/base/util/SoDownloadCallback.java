/*
 * Receives the result of a download started by SoLoadTask and, on success, loads the library. A
 * failed download is reported as state 3 and a load after download as state 2, whether it succeeds
 * or fails. A failed load after download goes on to the shared retry path with base 20.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynDownloadListener;

public class SoDownloadCallback implements DynDownloadListener {
    /**
     * Carries both the library name and the listener; this callback keeps no state of its own.
     */
    public final SoLoadTask task;

    public SoDownloadCallback(SoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onDynDownloadFailure() {
        task.listener.onFailed(3);
        ArenaAbTestConfig.log(SoLoader.TAG, "下载 ERROR");

    }

    @Override
    public void onDynDownloadSuccess() {
        ArenaAbTestConfig.log(SoLoader.TAG, "toggleDownload 下载 SUCCESS");

        if (DynLoader.load(task.soName)) {
            task.listener.onLoaded(2);
            ArenaAbTestConfig.log(SoLoader.TAG, "toggleDownload 加载 lib" + task.soName + ".so SUCCESS ");
        } else {
            task.listener.onFailed(2);
            ArenaAbTestConfig.log(SoLoader.TAG, "toggleDownload 加载 lib" + task.soName + ".so failed");
            // Base 20 keeps retries after a download apart from retries after a direct load (base
            // 10); the listener sees 20 plus the global retry count, e.g. 21 when no retry has run
            // before.
            SoLoader.retryLoad(task.soName, task.listener, 20);
        }
    }
}
