package com.sankuai.conch.discount.common.analytics;

import com.meituan.android.paybase.utils.PayStaticsUtils;

/**
 * The discount pages' statistics: an event by its bid, under the page it happens on, with its
 * description and type ("view" is a view event, anything else a click).
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {}

    public static void logEvent(String bid, String page, String description, String type) {
        PayStaticsUtils.reportEvent(page, bid, description, null,
                "view".equals(type) ? PayStaticsUtils.EventType.VIEW : PayStaticsUtils.EventType.CLICK, -1,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }
}
