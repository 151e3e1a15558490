/*
 * Schedules a FinishListener for the given activity five minutes ahead, starting at construction,
 * and pushes it back each time onActivity is called. A single daemon thread runs the task. cancel
 * drops any pending run, and shutdown cancels and then stops the executor, after which
 * onActivity's schedule is rejected.
 */
package com.google.zxing.client.android;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {

    public static final int TIMEOUT_SECONDS = 60 * 5; // 5 minutes

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    public final Activity activity;
    public ScheduledFuture<?> pending = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public final void cancel() {
        if (pending != null) {
            // Passing true interrupts the task if it is already running.
            pending.cancel(true);
            pending = null;
        }
    }

    public void onActivity() {
        cancel();
        pending = executor.schedule(new FinishListener(activity),
                TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public void shutdown() {
        cancel();
        executor.shutdown();
    }

    public static final class DaemonThreadFactory implements ThreadFactory {

        private DaemonThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads do not keep the process alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }

}
