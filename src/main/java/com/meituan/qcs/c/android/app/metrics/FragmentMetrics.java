package com.meituan.qcs.c.android.app.metrics;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long each fragment stays resumed: a resume starts the clock for its class and the
 * next pause logs the time since.
 */
public class FragmentMetrics {
    public static final String TAG = "FragmentMetrics";
    public static final String EVENT_RESUME = "onResume";
    public static final String EVENT_PAUSE = "onPause";

    public static final Map<String, Long> resumeTimes = new ConcurrentHashMap<>();

    public static void record(Fragment fragment, String event) {
        if (fragment == null) {
            return;
        }
        String name = fragment.getClass().getName();
        long now = SystemClock.elapsedRealtime();
        if (EVENT_RESUME.equals(event)) {
            resumeTimes.put(name, now);
        } else if (EVENT_PAUSE.equals(event)) {
            Long resumed = resumeTimes.remove(name);
            if (resumed != null) {
                Log.d(TAG, name + " resumed for " + (now - resumed) + "ms");
            }
        }
    }
}
