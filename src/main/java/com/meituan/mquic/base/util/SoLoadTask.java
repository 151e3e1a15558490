/*
 * Runs once the loader is ready. If the named library is already available, it is loaded directly
 * and the listener gets state 1. Otherwise a download limited to that single library is requested,
 * and its result is handled by SoDownloadCallback, which reads this task's name and listener.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoaderReadyTask;
import com.meituan.android.loader.DownloadOptions;

import java.util.ArrayList;
import java.util.List;

public final class SoLoadTask implements LoaderReadyTask {
    public final String soName;
    public final SoLoader.LoadListener listener;

    public SoLoadTask(String soName, SoLoader.LoadListener listener) {
        this.soName = soName;
        this.listener = listener;
    }

    @Override
    public void onLoaderReady() {
        ArenaAbTestConfig.log(SoLoader.TAG, "registerInitListener finish");

        if (DynLoader.available(soName, 1)) {
            if (DynLoader.load(soName)) {
                listener.onLoaded(1);
                ArenaAbTestConfig.log(SoLoader.TAG, "加载 lib" + soName + ".so SUCCESS ");

            } else {
                listener.onFailed(1);
                ArenaAbTestConfig.log(SoLoader.TAG, "加载 lib" + soName + ".so failed");
                // A failed direct load enters the retry chain with base 10, so while the global
                // count starts at 0 the listener sees 11, 12, and so on.
                SoLoader.retryLoad(soName, listener, 10);
            }
        } else {
            ArenaAbTestConfig.log(SoLoader.TAG, "准备下载..");
            List<String> soNames = new ArrayList<>();
            soNames.add(soName);
            DownloadOptions dynDownloadOptions = new DownloadOptions.Builder()
                    .addSoNames(soNames)
                    .buildOptions();

            // Passing this task hands the same name and listener to the download stage.
            DynLoader.toggleDownload(new SoDownloadCallback(this), dynDownloadOptions, false);
        }
    }
}
