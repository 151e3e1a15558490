package com.dianping.nvtunnelkit.core;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Runs the tunnel kit's side work (reports, logs) one task at a time off the caller's thread.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public final ExecutorService executor = Jarvis.newSingleThreadExecutor("tunnel_kit_task");

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
