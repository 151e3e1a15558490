package com.meituan.android.pay.common.analyse;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay pages' statistics: page views and user actions by page cid and bid, sent through the
 * statistics reporter.
 */
public final class PayAnalytics {

    private PayAnalytics() {
    }

    /**
     * A page was shown: its name, its cid and the page's parameters.
     */
    public static void logPageView(String pageName, String cid, Map<String, Object> values) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("page_name", pageName);
        PayStaticsUtils.reportEvent(cid, "page_view", "", all, PayStaticsUtils.EventType.VIEW, -1,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /**
     * A user action on the page of the cid.
     */
    public static void logEvent(String cid, String bid, String description, Map<String, Object> values,
                                PayStaticsUtils.EventType type) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, type, -1, PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /**
     * A custom event of the pay flow with its parameters.
     */
    public static void logCustom(String action, Map<String, Object> values) {
        AnalyseUtils.logCustom(action, values);
    }
}
