package com.meituan.android.qcsc.common.analytics;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Event tracking: reports an event with its id and value, for a page or for none.
 */
public class Analytics {

    public static void trackEvent(Object page, String bid, String val) {
        Map<String, Object> params = new HashMap<>();
        params.put("val", val);
        LxReporter.report(LxReporter.TYPE_EVENT, page, null, bid, params);
    }

    public static void trackEvent(String bid, String val) {
        trackEvent(null, bid, val);
    }
}
