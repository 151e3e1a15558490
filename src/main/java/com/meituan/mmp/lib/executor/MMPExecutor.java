/*
 * Runs work on the main thread through one shared main-looper handler, and hands background work
 * to a cached thread pool.
 */
package com.meituan.mmp.lib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The container's threads: the main thread and one pool for background work.
 */
public class MMPExecutor {
    public static final Executor Background = Executors.newCachedThreadPool();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from other threads it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even when called from the main thread.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
