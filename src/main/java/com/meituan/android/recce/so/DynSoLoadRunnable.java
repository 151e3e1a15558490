/*
 * Wraps the post-download check as a Runnable for the DynSoLoader handler; running it calls
 * DynSoDownloadListener.notifyLoadResult, which reports loaded, remotely available or failed
 * unless flags[0] is already set.
 */
package com.meituan.android.recce.so;

public final class DynSoLoadRunnable implements Runnable {
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public static Runnable create(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        return new DynSoLoadRunnable(flags, callback);
    }

    public DynSoLoadRunnable(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void run() {
        DynSoDownloadListener.notifyLoadResult(flags, callback);
    }
}
