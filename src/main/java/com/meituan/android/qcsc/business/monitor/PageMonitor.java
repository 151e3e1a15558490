package com.meituan.android.qcsc.business.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times how long a page takes to show (start to end, a reset starts again) and reports it, as
 * "page_load_time_<page>", through {@link MonitorReporter}.
 */
public class PageMonitor {

    public static final String KEY_PREFIX = "page_load_time_";

    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<>();

    public static void recordStartTime(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        START_TIMES.put(pageName, SystemClock.elapsedRealtime());
    }

    public static void recordResetTime(String pageName) {
        recordStartTime(pageName);
    }

    /**
     * Reports the time since the page's start, once; without a start nothing is reported.
     */
    public static long recordEndTime(String pageName, Map<String, Object> extras) {
        if (TextUtils.isEmpty(pageName)) {
            return -1;
        }
        Long start = START_TIMES.remove(pageName);
        if (start == null) {
            return -1;
        }
        long duration = SystemClock.elapsedRealtime() - start;
        reportCat(KEY_PREFIX + pageName, String.valueOf(duration), extras);
        return duration;
    }

    public static void reportCat(String key, String value, Map<String, Object> extras) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MonitorReporter.report(key, value, extras != null ? extras : new HashMap<String, Object>());
    }
}
