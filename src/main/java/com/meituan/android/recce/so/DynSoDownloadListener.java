/*
 * Turns the outcome of a dynamic library download into exactly one result for a DynSoLoadCallback.
 * Both download callbacks remove the pending timeout task from the DynSoLoader handler, then post
 * a runnable to that handler which calls one of the static notify methods. Those methods share a
 * one-element flags array with the request's other tasks: whichever runs first sets flags[0] and
 * delivers a result, and every later call returns without touching the callback.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynDownloadCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class DynSoDownloadListener implements DynDownloadCallback {
    public final Runnable timeoutTask;
    /**
     * Shared by all tasks of one request; only index 0 is read or written here, as the
     * delivered-already marker.
     */
    public final boolean flags[];
    public final DynSoLoader.DynSoLoadCallback callback;

    public static void notifyLoadResult(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        // flags[0] marks that the result has already been delivered
        if (flags[0]) {
            return;
        }

        flags[0] = true;
        final AtomicBoolean loaded = DynSoLoader.getLoaded();
        if (loaded.get()) {
            // An already-set loaded flag takes priority over the availability check, so the source
            // is reported as UnKnown rather than Remote.
            callback.onLoaded(true, DynSoLoader.DynSoSource.UnKnown, "");
        } else if (DynSoLoader.isSoAvailable("wasai_platform_dyn")) {
            callback.onLoaded(true, DynSoLoader.DynSoSource.Remote, "");
        } else {
            callback.onLoaded(false, null, "dynSoLoadFail");
        }
    }

    public static void notifyDownloadResult(final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        if (flags[0]) {
            return;
        }

        flags[0] = true;
        final AtomicBoolean loaded = DynSoLoader.getLoaded();
        // Even after a failed download, success is reported if the shared loaded flag was set by
        // some other path.
        if (loaded.get()) {
            callback.onLoaded(true, DynSoLoader.DynSoSource.UnKnown, "");
        } else {
            callback.onLoaded(false, null, "dynSoDownloadFail");
        }
    }

    public DynSoDownloadListener(final Runnable timeoutTask, final boolean[] flags, final DynSoLoader.DynSoLoadCallback callback) {
        this.timeoutTask = timeoutTask;
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void onDynDownloadFailure() {
        // The timeout is removed before posting the result, so a timeout still waiting on the
        // handler cannot run after the download outcome is known.
        DynSoLoader.getHandler().removeCallbacks(timeoutTask);
        DynSoLoader.getHandler().post(DynSoDownloadRunnable.create(flags, callback));
    }

    @Override
    public void onDynDownloadSuccess() {
        DynSoLoader.getHandler().removeCallbacks(timeoutTask);
        DynSoLoader.getHandler().post(DynSoLoadRunnable.create(flags, callback));
    }
}
