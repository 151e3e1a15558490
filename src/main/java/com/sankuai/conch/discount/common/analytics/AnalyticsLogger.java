package com.sankuai.conch.discount.common.analytics;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The discount pages' statistics: an event by its bid, under the page it happens on, with its
 * description and type ("view" is a view event, anything else a click), and the page's own
 * custom events.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {}

    public static void logEvent(String bid, String page, String description, String type) {
        logEvent(bid, page, description, type, null);
    }

    public static void logEvent(String bid, String page, String description, String type, Map<String, Object> params) {
        PayStaticsUtils.reportEvent(page, bid, description, params,
                "view".equals(type) ? PayStaticsUtils.EventType.VIEW : PayStaticsUtils.EventType.CLICK, -1,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /**
     * A custom event of the page, named by it, with its values.
     */
    public static void logCustom(String page, Map<String, Object> params) {
        PayStaticsUtils.logCustomEvent(PayStaticsUtils.defaultPageInfoKey(), page, params, "conch", null, false);
    }

    /**
     * The values of an event; the tag is the shop or label it is about.
     */
    public static class ParamsBuilder {
        private final Map<String, Object> params = new HashMap<>();

        public ParamsBuilder putTag(String tag) {
            params.put("tag", tag);
            return this;
        }

        public Map<String, Object> build() {
            return params;
        }
    }
}
