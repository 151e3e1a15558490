/*
 * Runs work on one background thread with its own looper. The single instance, made on the first
 * call, starts a HandlerThread and binds a Handler to its looper. post and postDelay queue
 * runnables onto that thread, so they run one at a time in the order they fall due.
 */
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread with a looper on which the locate sdk runs its callbacks and timers.
 */
public class FakeMainThread {
    private static volatile FakeMainThread sInstance;
    private final HandlerThread mThread;
    private final Handler mHandler;

    private FakeMainThread() {
        mThread = new HandlerThread("locate_fake_main");
        // The thread must be started first, since HandlerThread.getLooper returns null for a
        // thread that is not alive.
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public static FakeMainThread getInstance() {
        if (sInstance == null) {
            synchronized (FakeMainThread.class) {
                if (sInstance == null) {
                    sInstance = new FakeMainThread();
                }
            }
        }
        return sInstance;
    }

    public Looper getLooper() {
        return mThread.getLooper();
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    /**
     * The delay counts from now on the uptime clock; false means the looper is quitting and the
     * runnable was dropped.
     */
    public boolean postDelay(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
