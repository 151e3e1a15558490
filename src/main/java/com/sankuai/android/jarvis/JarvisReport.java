/*
 * Sends pool alerts two ways: log methods write a warning under one tag, report methods build a
 * map for JarvisManager's reporter, and scheduleBacklogCheck arms a one-shot timer that reports an
 * error unless its future is cancelled first. The reporter is fetched on every call, so alerts
 * raised while none is set are dropped.
 */
package com.sankuai.android.jarvis;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Logs and reports the alerts of the Jarvis pools (submit bursts, queue backlogs) to the
 * JarvisReporter set on JarvisManager.
 */
public class JarvisReport {

    private static final String TAG = "Jarvis";

    /**
     * Holder class: the scheduler starts only when Timer is first touched, which is the first
     * scheduleBacklogCheck call.
     */
    private static final class Timer {
        static final ScheduledExecutorService SCHEDULER = Jarvis.newSingleThreadScheduledExecutor("jarvis-timer");
    }

    public static void logSubmitBurst(String name, int count) {
        Log.w(TAG, "pool " + name + " got " + count + " tasks within " + JarvisConfig.windowMillis + " ms");
    }

    public static void reportSubmitBurst(String name, int count) {
        report("submit_burst", name, count);
    }

    public static void logQueueBacklog(String name, int size) {
        Log.w(TAG, "pool " + name + " has " + size + " waiting tasks");
    }

    public static void reportQueueBacklog(String name, int size) {
        report("queue_backlog", name, size);
    }

    /** After the given seconds, reports that queued tasks waited that long; cancel it once they move. */
    public static ScheduledFuture<?> scheduleBacklogCheck(final int seconds) {
        return Timer.SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                // Fetched when the timer fires, not when it is armed.
                JarvisReporter reporter = JarvisManager.getInstance().getReporter();
                if (reporter != null) {
                    reporter.reportError("tasks of pool parallel waited " + seconds + " s");
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    static void report(String type, String name, int value) {
        JarvisReporter reporter = JarvisManager.getInstance().getReporter();
        if (reporter == null) {
            return;
        }
        // Example: reportQueueBacklog("io", 40) passes a map with type queue_backlog, name io and
        // value 40 (boxed).
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("name", name);
        map.put("value", value);
        reporter.report(map);
    }
}
