package com.dianping.nvtunnelkit.core;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tunnel kit's side work (reports, logs) one task at a time off the caller's thread.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public final ExecutorService executor = Jarvis.newSingleThreadExecutor("tunnel_kit_task");
    public final ScheduledExecutorService timer = Jarvis.newSingleThreadScheduledExecutor("tunnel_kit_timer");

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void execute(Runnable task) {
        post(task);
    }

    /** Drops a posted task that has not started yet. */
    public void remove(Runnable task) {
        ((ThreadPoolExecutor) executor).remove(task);
    }

    /**
     * Hands the task to the task thread once the delay has passed.
     */
    public void postDelayed(final Runnable task, long delayMillis) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                post(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
