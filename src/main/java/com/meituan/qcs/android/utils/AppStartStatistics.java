package com.meituan.qcs.android.utils;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.qcs.carrier.Carrier;

/**
 * Measures the cold start: the time from the process start to the first resume of the home
 * screen, taken once per process.
 */
public class AppStartStatistics {
    public static final String TAG = "AppStartStatistics";
    public static final String MODULE = "app_start";
    public static final String METRIC_HOME_RESUME = "home_resume";

    /**
     * Milliseconds from the process start to the first home resume; -1 until it is taken.
     */
    public static long homeResumeCost = -1;

    public static synchronized void onHomeResume() {
        if (homeResumeCost >= 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        homeResumeCost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Log.i(TAG, "home resumed " + homeResumeCost + "ms after the process start");
        try {
            Carrier.reportIntMetric(MODULE, METRIC_HOME_RESUME, (int) homeResumeCost);
        } catch (IllegalStateException notInit) {
            // The carrier log is enabled but not set up yet: the cost stays in homeResumeCost.
        }
    }
}
