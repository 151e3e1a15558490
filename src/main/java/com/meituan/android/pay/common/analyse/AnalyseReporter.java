package com.meituan.android.pay.common.analyse;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.Map;

/**
 * The native pay flow's reports: business events by bid (under a page cid or a page's key) and the
 * views and clicks of its dialogs, sent through the statistics reporter.
 */
public final class AnalyseReporter {

    private AnalyseReporter() {
    }

    /**
     * A business event of the page whose cid is given.
     */
    public static void mge(String bid, Map<String, Object> values, String cid) {
        PayStaticsUtils.logEvent(PayStaticsUtils.defaultPageInfoKey(), bid, values, cid, null, false);
    }

    /**
     * A business event of the page whose key is given.
     */
    public static void report(String bid, Map<String, Object> values, String pageInfoKey) {
        PayStaticsUtils.logEvent(pageInfoKey, bid, values, null, null, false);
    }

    public static void reportView(String cid, String bid, String description, Map<String, Object> values,
                                  String pageInfoKey) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, PayStaticsUtils.EventType.VIEW, -1, pageInfoKey, false);
    }

    public static void reportClick(String cid, String bid, String description, Map<String, Object> values,
                                   String pageInfoKey) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, PayStaticsUtils.EventType.CLICK, -1, pageInfoKey, false);
    }
}
