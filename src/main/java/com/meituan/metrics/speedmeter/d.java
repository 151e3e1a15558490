package com.meituan.metrics.speedmeter;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A speed meter: times the steps of a page or a process from its start. C records a step, G
 * reports the steps once, w cancels the meter so that nothing is reported.
 */
public class d {

    public final String name;
    public final long startTime;
    public final Map<String, Long> steps = new LinkedHashMap<>();
    public boolean cancelled;
    public boolean reported;

    public d(String name) {
        this(name, SystemClock.elapsedRealtime());
    }

    /**
     * A meter whose steps count from the given elapsed-realtime start, such as the process start.
     */
    public d(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    /**
     * A meter for a page, named by its class; null gives an unnamed meter.
     */
    public static d s(Object page) {
        return new d(page == null ? "" : page.getClass().getName());
    }

    /**
     * A meter for a named channel, such as the app's start.
     */
    public static d j(String channel) {
        return new d(channel);
    }

    /**
     * Records the time since the start for the step; the first time of a step counts.
     */
    public synchronized d C(String step) {
        if (!cancelled && !reported && !steps.containsKey(step)) {
            steps.put(step, SystemClock.elapsedRealtime() - startTime);
        }
        return this;
    }

    /**
     * Reports the recorded steps, once; a cancelled meter reports nothing.
     */
    public synchronized void G() {
        if (cancelled || reported) {
            return;
        }
        reported = true;
        Log.i("Metrics", "speed " + name + " " + steps);
    }

    public synchronized void w() {
        cancelled = true;
    }

    public synchronized Map<String, Long> getSteps() {
        return new LinkedHashMap<>(steps);
    }
}
