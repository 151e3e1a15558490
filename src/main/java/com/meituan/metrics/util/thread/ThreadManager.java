/*
 * Starts one shared HandlerThread on first use and keeps it running for the life of the process;
 * getInstance uses double-checked locking on a volatile field, so only one thread is ever started.
 */
package com.meituan.metrics.util.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The metrics monitors' worker thread, with its Looper.
 */
public class ThreadManager {

    private static volatile ThreadManager instance;

    private final HandlerThread thread;

    private ThreadManager() {
        thread = new HandlerThread("metrics-monitor");
        thread.start();
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks until the thread has prepared its Looper.
     */
    public Looper getLooper() {
        return thread.getLooper();
    }
}
