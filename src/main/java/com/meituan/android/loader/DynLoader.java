package com.meituan.android.loader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Loads native libraries that the app gets on demand (from its download service) or ships.
 */
public class DynLoader {

    /** Names of the libraries that a download brought. */
    public static final Set<String> downloaded = new CopyOnWriteArraySet<>();

    /**
     * Runs the task once the loader is ready; the loader needs no set-up here, so at once.
     */
    public static void i(String biz, LoaderReadyTask task) {
        if (task != null) {
            task.onLoaderReady();
        }
    }

    /**
     * Runs the callback once the loader is ready for the business; as with i, at once.
     */
    public static void whenReady(String biz, ReadyCallback callback) {
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Whether the library of that name has been downloaded; type 1 asks for a native library.
     */
    public static boolean available(String soName, int type) {
        return soName != null && downloaded.contains(soName);
    }

    /**
     * Same as available(soName, type); the context is not needed here.
     */
    public static boolean available(android.content.Context context, String soName, int type) {
        return available(soName, type);
    }

    /**
     * Loads the native library; false when the system can't load it.
     */
    public static boolean load(String soName) {
        try {
            System.loadLibrary(soName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Asks the download service for the libraries. The download service can't be reached from
     * this build, so the callback is told that the download failed.
     */
    public static void toggleDownload(DynDownloadListener callback, DownloadOptions options, boolean silent) {
        if (callback != null) {
            callback.onDynDownloadFailure();
        }
    }

    /**
     * Asks the download service for the resources; as with the other form, it can't be reached
     * from this build, so the callback is told that the download failed.
     */
    public static void toggleDownload(DynDownloadListener callback, DynParams params, boolean silent) {
        if (callback != null) {
            callback.onDynDownloadFailure();
        }
    }
}
