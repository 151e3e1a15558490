/*
 * Runs submitted tasks on a fixed pool of two threads, shared through one instance made on the
 * first call; further tasks wait in order.
 */
package com.meituan.android.common.locate.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The background threads on which the locate sdk does its blocking work.
 */
public class LocateThreadPool {
    private static volatile LocateThreadPool sInstance;
    /**
     * At most two tasks run at once; the rest wait in the executor's unbounded queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static LocateThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (LocateThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new LocateThreadPool();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submit(Runnable runnable) {
        // The Future lets a caller wait or cancel; an exception thrown by the task is kept in the
        // Future instead of reaching the thread.
        return mExecutor.submit(runnable);
    }
}
