/*
 * Runs background work for the monitoring cache on an executor built by Jarvis, and exposes it
 * through one lazily created shared instance. Callers hand Runnables to execute and never see a
 * result or an error back.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheWorkHandler {
    /**
     * Numbers the threads it creates from 1, so the first one is named "Skyeye Runnable #1" and
     * the next "Skyeye Runnable #2".
     */
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Skyeye Runnable #" + threadCount.getAndIncrement());
        }
    };
    public ExecutorService executor;

    public static CacheWorkHandler getInstance() {
        return WorkHandlerHolder.INSTANCE;
    }

    public static class WorkHandlerHolder {
        public static CacheWorkHandler INSTANCE = new CacheWorkHandler();
    }

    public CacheWorkHandler() {
        executor = Jarvis.newSingleThreadExecutor("Skyeye-CacheWorkHandler",THREAD_FACTORY);
    }

    /**
     * Any exception thrown while submitting, such as a rejection, is swallowed, so the task is
     * lost without notice.
     */
    public void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Exception ignore) {
        }
    }
}
