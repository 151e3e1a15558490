package com.sankuai.xm.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The chat SDK's threads and pools: a subclass creates them; tasks run on a shared pool, or on the
 * main thread when posted.
 */
public abstract class ThreadScheduler {

    private static final String PREFIX = "xm-";

    private ExecutorService defaultPool;

    public static String formatThreadName(String threadName) {
        return PREFIX + threadName;
    }

    public static String formatPoolName(String poolName) {
        return PREFIX + poolName;
    }

    /** Name of a thread priority level: "p" and the level, e.g. "p10". */
    public static String getPriorityName(int level) {
        return "p" + level;
    }

    public abstract Thread createThread(String threadName, Runnable runnable);

    public abstract ScheduledExecutorService createScheduledPool(String poolName, int threadCount, ThreadFactory threadFactory);

    public abstract ExecutorService createCachedPool(String poolName, ThreadFactory threadFactory);

    public abstract void postDelayed(Runnable runnable, long delayMillis);

    public abstract void setThreadPriority(int level);

    public abstract String getThreadName(int level);

    public abstract ScheduledExecutorService createIoScheduler();

    /** Runs the task on the main thread. */
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /** Runs the task on the shared pool. */
    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (this) {
            if (defaultPool == null) {
                defaultPool = createCachedPool("default", null);
            }
        }
        defaultPool.execute(runnable);
    }

    /** Runs the task on the shared pool; the level names the kind of task. */
    public void execute(int level, Runnable runnable) {
        execute(runnable);
    }

    /** Hands the task to the shared pool, as {@link #execute(int, Runnable)}; priority is not used. */
    public void submit(int level, int priority, Runnable runnable) {
        execute(level, runnable);
    }

    /** Hands the task to the shared pool, as {@link #execute(int, Runnable)}. */
    public void post(int level, Runnable runnable) {
        execute(level, runnable);
    }
}
