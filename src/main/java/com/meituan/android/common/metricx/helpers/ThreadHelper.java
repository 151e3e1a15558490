/*
 * Starts one HandlerThread on first use and posts work to its Looper through a Handler, so every
 * post and postDelayed task runs one at a time on that thread.
 */
package com.meituan.android.common.metricx.helpers;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The metrics SDK's own worker thread, with a Looper.
 */
public final class ThreadHelper {

    private static volatile ThreadHelper instance;

    private final Handler handler;

    private ThreadHelper() {
        HandlerThread thread = new HandlerThread("metricx-worker");
        thread.start();
        // getLooper waits until the started thread has prepared its Looper, so start must come
        // first.
        handler = new Handler(thread.getLooper());
    }

    public static ThreadHelper getInstance() {
        // Double-checked locking on the volatile field builds the thread once, even when several
        // threads call first.
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
