/*
 * Static pools shared by the whole process. execute and submit go to a cached pool, and
 * executeDelayed goes to the single thread of the Scheduler. The main Handler is made lazily with
 * double-checked locking. runOnMainThreadIdle puts a one-shot IdleHandler on the main queue, from
 * the main thread itself or through a post to it. Every thread comes from NamedThreadFactory,
 * which names it prefix-N and makes it a daemon.
 */
package com.meituan.msc.common.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The container's background threads: a shared pool for short tasks, a single scheduled thread
 * for the container's own timed logic and a scheduler for delayed checks.
 */
public class TaskExecutor {
    public static final ExecutorService defaultExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("msc-default"));
    /**
     * The same pool as defaultExecutor, not a second one.
     */
    public static final ExecutorService EXECUTOR = defaultExecutor;
    public static final ScheduledExecutorService logic = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("msc-logic"));
    public static final Scheduler scheduler = new Scheduler();

    /**
     * volatile is needed for the double-checked locking in getMainHandler. The second null check
     * inside the lock keeps two racing threads from each making a Handler.
     */
    private static volatile Handler mainHandler;

    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return defaultExecutor.submit(runnable);
    }

    public static ScheduledFuture<?> executeDelayed(Runnable runnable, long delayMs) {
        return scheduler.schedule(runnable, delayMs);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (TaskExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Runs the task once the main thread's queue is idle; posted from another thread, it is handed
     * to the main thread first.
     */
    public static void runOnMainThreadIdle(final Runnable runnable) {
        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                // Returning false takes the idle handler off the queue after one call, so the
                // runnable runs once.
                return false;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(idleHandler);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so Looper.myQueue() here is the main queue.
                    // Called directly on the posting thread, it would give that thread's queue
                    // instead.
                    Looper.myQueue().addIdleHandler(idleHandler);
                }
            });
        }
    }

    /**
     * Delayed tasks, their delay in milliseconds.
     */
    public static class Scheduler {
        /**
         * One thread runs every delayed task, so a long task holds back the ones due after it.
         */
        private final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("msc-scheduler"));

        public ScheduledFuture<?> schedule(Runnable runnable, long delayMs) {
            return service.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A task handed to the pool as it is; the wrapper keeps the task's own run.
     */
    public static class RunnableTask implements Runnable {
        private final Runnable runnable;

        public RunnableTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // A null runnable is skipped rather than throwing.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter belongs to each factory, so each pool numbers its own threads
            // "msc-default-1", "msc-default-2", and so on.
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
