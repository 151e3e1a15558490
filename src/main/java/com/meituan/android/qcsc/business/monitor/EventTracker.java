package com.meituan.android.qcsc.business.monitor;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports business events through {@link BabelChannel}: track sends a key with its value, and a
 * timer started under a key sends the milliseconds from start to stop under that key.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    private final Map<String, Long> timers = new HashMap<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String key, String value) {
        BabelChannel.report(key, value, null);
    }

    public synchronized void startTimer(String key) {
        timers.put(key, SystemClock.elapsedRealtime());
    }

    /**
     * Sends the time since startTimer of key; a key whose timer was not started sends nothing.
     */
    public void stopTimer(String key) {
        Long start;
        synchronized (this) {
            start = timers.remove(key);
        }
        if (start != null) {
            BabelChannel.report(key, String.valueOf(SystemClock.elapsedRealtime() - start), null);
        }
    }
}
