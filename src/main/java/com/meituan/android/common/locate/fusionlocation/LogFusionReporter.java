/*
 * Sends each verdict of the fused location on a point to the sniffer reporter, through one shared
 * instance.
 */
package com.meituan.android.common.locate.fusionlocation;

import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;

/**
 * Reports the fused location's verdicts on the points.
 */
public class LogFusionReporter {
    private static volatile LogFusionReporter sInstance;

    public static LogFusionReporter getInstance() {
        if (sInstance == null) {
            synchronized (LogFusionReporter.class) {
                if (sInstance == null) {
                    sInstance = new LogFusionReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every verdict goes under the same type "fusion_location" and event "filter_point"; the
     * verdict text is the last field.
     */
    public void report(String verdict) {
        SnifferReporter.common(new SnifferReporter.SnifferModel("fusion_location", "filter_point", "", verdict));
    }
}
