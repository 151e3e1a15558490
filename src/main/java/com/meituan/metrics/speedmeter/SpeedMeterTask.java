package com.meituan.metrics.speedmeter;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A speed meter: times the steps of a page or a process from its start. addStep records a step,
 * reportSteps reports the steps once, setCancelled cancels the meter so that nothing is reported.
 */
public class SpeedMeterTask {

    public final String name;
    public final long startTime;
    public final Map<String, Long> steps = new LinkedHashMap<>();
    public boolean cancelled;
    public boolean reported;

    public SpeedMeterTask(String name) {
        this(name, SystemClock.elapsedRealtime());
    }

    /**
     * A meter whose steps count from the given elapsed-realtime start, such as the process start.
     */
    public SpeedMeterTask(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    /**
     * A meter for a page, named by its class; null gives an unnamed meter.
     */
    public static SpeedMeterTask forPage(Object page) {
        return new SpeedMeterTask(page == null ? "" : page.getClass().getName());
    }

    /**
     * A meter for a named channel, such as the app's start.
     */
    public static SpeedMeterTask forChannel(String channel) {
        return new SpeedMeterTask(channel);
    }

    /**
     * Records the time since the start for the step; the first time of a step counts.
     */
    public synchronized SpeedMeterTask addStep(String step) {
        if (!cancelled && !reported && !steps.containsKey(step)) {
            steps.put(step, SystemClock.elapsedRealtime() - startTime);
        }
        return this;
    }

    /**
     * Reports the recorded steps, once; a cancelled meter reports nothing.
     */
    public synchronized void reportSteps() {
        if (cancelled || reported) {
            return;
        }
        reported = true;
        Log.i("Metrics", "speed " + name + " " + steps);
    }

    public synchronized void setCancelled() {
        cancelled = true;
    }

    public synchronized Map<String, Long> getSteps() {
        return new LinkedHashMap<>(steps);
    }
}
