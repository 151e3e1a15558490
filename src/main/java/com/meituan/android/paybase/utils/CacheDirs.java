package com.meituan.android.paybase.utils;

import java.util.Map;

/**
 * The pay library's business name, under which its caches and reports are kept.
 */
public final class CacheDirs {
    public static final String BIZ_NAME = "paybase";

    private CacheDirs() {
    }

    public static String getBizName() {
        return BIZ_NAME;
    }

    /**
     * A tracker event of the pay library: the bid with its values, under the business name.
     */
    public static void trackEvent(String bid, Map<String, Object> values) {
        PayStaticsUtils.logCustomEvent(PayStaticsUtils.defaultPageInfoKey(), bid, values, BIZ_NAME, null, false);
    }

    /** A click event of the page cid under bid, with its description. */
    public static void logEvent(String cid, String bid, String description, Map<String, Object> values) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, PayStaticsUtils.EventType.CLICK, -1,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /** A view event of a module on the page cid under bid, with its description. */
    public static void logModuleView(String cid, String bid, String description, Map<String, Object> values) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, PayStaticsUtils.EventType.VIEW, -1,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }
}
