package com.meituan.android.qcsc.business.statistics;

import android.os.SystemClock;

/**
 * The statistics of a pre-submit page: init starts them anew when the page is created.
 */
public class StatisticsHelper {

    /**
     * When the statistics last started (elapsed realtime); 0 before the first init.
     */
    public static volatile long startTime;

    public static void init() {
        startTime = SystemClock.elapsedRealtime();
    }
}
