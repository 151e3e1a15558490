/*
 * Provides one process-wide single-thread scheduled executor, created lazily by getInstance, and
 * forwards immediate, delayed and fixed-delay tasks to it so they run one at a time on that
 * thread.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MonitorExecutor {
    public ScheduledExecutorService executor;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile MonitorExecutor instance;

    public MonitorExecutor() {
        executor = Jarvis.newSingleThreadScheduledExecutor("dianping_nvnetwork_shark_net_quality_monitor", com.sankuai.android.jarvis.JarvisThreadPriority.PRIORITY_LOW);
    }

    public static MonitorExecutor getInstance() {
        if (instance == null) {
            synchronized (MonitorExecutor.class) {
                if (instance == null) {
                    instance = new MonitorExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public ScheduledFuture schedule(Runnable command, long delay, TimeUnit timeUnit) {
        return executor.schedule(command, delay, timeUnit);
    }

    public ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay,
                                                  long delay, TimeUnit unit) {
        // Each run starts the given delay after the previous run finishes, so runs of one task
        // never overlap.
        return executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
}
