/*
 * Wraps the download-failure notification as a Runnable so it can be posted to the DynSoLoader
 * handler; running it calls DynSoDownloadListener.notifyDownloadResult with the flags array and
 * callback it was built with.
 */
package com.meituan.android.recce.so;

public final class DynSoDownloadRunnable implements Runnable {
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public static Runnable create(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        return new DynSoDownloadRunnable(flags, callback);
    }

    public DynSoDownloadRunnable(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void run() {
        DynSoDownloadListener.notifyDownloadResult(flags, callback);
    }
}
