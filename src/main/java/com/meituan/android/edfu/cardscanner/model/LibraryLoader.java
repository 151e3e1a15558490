/*
 * Loads one native library by name and reports the outcome through the LibraryCallback given at
 * construction. run delegates to loadLibrary. When DynLoader reports the library available,
 * loadLibrary loads it directly; otherwise it calls downloadLibrary, whose listener loads the
 * library once the download succeeds. A failed download or a failed load on either path reaches
 * the callback as false, together with the same library name.
 */
package com.meituan.android.edfu.cardscanner.model;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynDownloadListener;
import com.meituan.android.loader.DownloadOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎加载类
 */
public class LibraryLoader implements Runnable {
    public static final String TAG = "LibraryLoader";
    public String libraryName;
    public LibraryCallback callback;

    public LibraryLoader(String libraryName, @NonNull LibraryCallback callback) {
        this.libraryName = libraryName;
        this.callback = callback;
    }

    /**
     * 下载引擎
     */
    public final void downloadLibrary() {
        LogUtils.logInfo(TAG, "start to download " + libraryName);
        List<String> libraries = new ArrayList<>();
        libraries.add(libraryName);
        DownloadOptions request = new DownloadOptions.Builder().addSoNames(libraries).buildOptions();
        // The result reaches callback only from inside this listener, never from downloadLibrary
        // itself, so this method returns without a result.
        DynLoader.toggleDownload(new DynDownloadListener() {
            @Override
            public void onDynDownloadFailure() {
                LogUtils.logInfo(TAG, "download failed");
                callback.onLibraryResult(false, libraryName);
            }

            @Override
            public void onDynDownloadSuccess() {
                LogUtils.logInfo(TAG, "download success");
                // A successful download still has to be loaded, and the callback carries the load
                // result, so a library that downloads but fails to load is reported as false.
                boolean success = DynLoader.load(libraryName);
                callback.onLibraryResult(success, libraryName);
                LogUtils.logInfo(TAG, "load" + (success ? "success" : "failed"));
            }
        }, request, false);
    }

    /**
     * 加载引擎
     */
    public void loadLibrary() {
        // When the library is already available, it is loaded here on the calling thread and no
        // download is requested.
        if (DynLoader.available(libraryName, 1)) {
            LogUtils.logInfo(TAG, "start to load library " + libraryName);
            boolean success = DynLoader.load(libraryName);
            LogUtils.logInfo(TAG, "load " + (success ? "success" : "failed"));
            callback.onLibraryResult(success, libraryName);
        } else {
            downloadLibrary();
        }
    }

    /**
     * Being a Runnable lets the whole load-or-download sequence be handed to an executor, as
     * LoaderManager2 does.
     */
    @Override
    public void run() {
        loadLibrary();
    }
}
