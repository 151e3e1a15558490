package com.meituan.android.qcsc.common.statistics;

import java.util.Map;

/**
 * Statistics events of views and clicks, sent through the app's event reporter.
 */
public class Analytics {

    /** A view of bid shown on page (a view or page object), with params, under page id cid. */
    public static void logView(Object page, String bid, Map<String, Object> params, String cid) {
        com.meituan.android.qcsc.analytics.event.Analytics.send(
                com.meituan.android.qcsc.analytics.event.Analytics.TYPE_VIEW, page, cid, bid, params);
    }

    /** A click on bid with params, under page id cid. */
    public static void logClick(String cid, String bid, Map<String, Object> params) {
        com.meituan.android.qcsc.analytics.event.Analytics.send(
                com.meituan.android.qcsc.analytics.event.Analytics.TYPE_CLICK, cid, cid, bid, params);
    }
}
