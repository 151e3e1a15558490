/*
 * Captures the arguments of a bundle lookup so that
 * RecceOfflineLoader.getRecceResourcePathInWorkerThread runs whenever this Runnable is executed.
 * The Runnable does not switch threads itself: the call runs on whichever thread invokes run().
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class BundleInstallRunnable implements Runnable {
    public final RecceOfflineBundleInfo info;
    public final Context context;
    public final String bundleName;
    public final OfflineCallback3 source;
    /**
     * Passed through unchanged; its unit and meaning are decided inside
     * getRecceResourcePathInWorkerThread.
     */
    public final long timeout;

    public BundleInstallRunnable(RecceOfflineBundleInfo info, Context context, String bundleName, OfflineCallback3 source, long timeout) {
        this.info = info;
        this.context = context;
        this.bundleName = bundleName;
        this.source = source;
        this.timeout = timeout;
    }

    public static Runnable create(RecceOfflineBundleInfo info, Context context, String bundleName, OfflineCallback3 source, long timeout) {
        return new BundleInstallRunnable(info, context, bundleName, source, timeout);
    }

    @Override
    public void run() {
        RecceOfflineLoader.getRecceResourcePathInWorkerThread(this.info, this.context, this.bundleName, this.source, this.timeout);
    }
}
