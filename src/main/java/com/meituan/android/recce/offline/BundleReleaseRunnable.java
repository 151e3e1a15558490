/*
 * Defers RecceOfflineLoader.notifyFailure for one callback and bundle name, so the failure notice
 * runs on the thread that executes this Runnable, the same way BundleConfigRunnable carries the
 * success notice.
 */
package com.meituan.android.recce.offline;

public final class BundleReleaseRunnable implements Runnable {
    public final OfflineCallback3 source;
    public final String bundleName;

    public BundleReleaseRunnable(OfflineCallback3 source, String bundleName) {
        this.source = source;
        this.bundleName = bundleName;
    }

    public static Runnable create(OfflineCallback3 source, String bundleName) {
        return new BundleReleaseRunnable(source, bundleName);
    }

    @Override
    public void run() {
        RecceOfflineLoader.notifyFailure(this.source, this.bundleName);
    }
}
