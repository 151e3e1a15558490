package com.meituan.android.qcsc.basesdk.reporter;

import java.util.Map;

/**
 * Events of a page (its coming to the front or going back, a leave), reported with the page's
 * params through {@link LxReporter}.
 */
public class PageReporter {

    public static void report(Object page, String bid, Map<String, Object> params, String cid) {
        LxReporter.report(LxReporter.TYPE_EVENT, page, cid, bid, params);
    }

    public static void reportEvent(Object page, String bid, Map<String, Object> params) {
        LxReporter.report(LxReporter.TYPE_EVENT, page, null, bid, params);
    }
}
