package com.meituan.msi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Where msi runs its work: the main thread (post) or its background threads (execute, schedule).
 */
public class TaskScheduler {
    public static final ExecutorService WORKER = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return WORKER.submit(runnable);
    }

    public static Future<?> schedule(Runnable runnable, long delayMillis) {
        return TIMER.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs work on the main thread. */
    public static class MainThreadExecutor {
        public void post(Runnable runnable) {
            MAIN.post(runnable);
        }
    }

    /** Runs work on the main thread. */
    public static class Dispatcher {
        public static void post(Runnable runnable) {
            MAIN.post(runnable);
        }
    }

    /** Runs work on msi's background threads. */
    public static class Runner {
        public static void post(Runnable runnable) {
            WORKER.execute(runnable);
        }
    }

    /** Runs work on msi's background threads. */
    public static class Worker {
        public static void post(Runnable runnable) {
            WORKER.execute(runnable);
        }
    }
}
