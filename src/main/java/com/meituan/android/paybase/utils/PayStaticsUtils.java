package com.meituan.android.paybase.utils;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the pay library's user-behaviour statistics (page views, clicks, business events)
 * through the log reporter, each with the name of the business's statistics class it is for.
 */
public final class PayStaticsUtils {

    public static final String TAG = "pay_statistics";
    public static final String DEFAULT_PAGE_INFO_KEY = "pay_default_page_info_key";

    public enum EventType {
        CLICK, VIEW
    }

    private PayStaticsUtils() {
    }

    public static String defaultPageInfoKey() {
        return DEFAULT_PAGE_INFO_KEY;
    }

    public static void sendStatistics(String pageInfoKey, String result, Map<String, Object> params,
                                      String cid, String staticsClassName, boolean isMis) {
        Map<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        values.put("result", result);
        send(result, pageInfoKey, cid, null, values, staticsClassName, isMis);
    }

    public static void reportEvent(String cid, String bid, String description, Map<String, Object> values,
                                   EventType type, int index, String pageInfoKey, boolean isMis) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("description", description);
        all.put("index", index);
        send(bid, pageInfoKey, cid, type, all, null, isMis);
    }

    public static void logEvent(String pageInfoKey, String bid, Map<String, Object> valLab, String cid,
                                String businessKey, boolean isMis) {
        send(bid, pageInfoKey, cid, null, valLab, businessKey, isMis);
    }

    public static void logEvent(String cid, String bid, String description, Map<String, Object> values,
                                EventType type, int index, String pageInfoKey, boolean isMis) {
        reportEvent(cid, bid, description, values, type, index, pageInfoKey, isMis);
    }

    /**
     * A business's own event: the action as bid, the values with the business name added.
     */
    public static void logCustomEvent(String pageInfoKey, String action, Map<String, Object> values,
                                      String bizName, String staticsClassName, boolean isMis) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("bizName", bizName);
        send(action, pageInfoKey, null, null, all, staticsClassName, isMis);
    }

    /**
     * A business's statistics map, sent under its statistics class name.
     */
    public static void sendStatistics(String staticsClassName, Map<String, Object> map) {
        send(null, DEFAULT_PAGE_INFO_KEY, null, null, map, staticsClassName, false);
    }

    /**
     * A user action on the page that the key names: category as cid, action as bid, with its label
     * and its place in a list.
     */
    public static void sendEventWithPageKey(String pageInfoKey, String category, String action, String label,
                                            Map<String, Object> values, EventType type, int index,
                                            String staticsClassName, boolean isMis) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("label", label);
        all.put("index", index);
        send(action, pageInfoKey, category, type, all, staticsClassName, isMis);
    }

    /**
     * A user action of a category, on the default page.
     */
    public static void sendEventWithType(String category, String action, String label, Map<String, Object> values,
                                         EventType type, int index, String staticsClassName, boolean isMis) {
        sendEventWithPageKey(DEFAULT_PAGE_INFO_KEY, category, action, label, values, type, index,
                staticsClassName, isMis);
    }

    public static void sendPlainEvent(String eventName, Map<String, Object> values, String staticsClassName) {
        send(eventName, DEFAULT_PAGE_INFO_KEY, null, null, values, staticsClassName, false);
    }

    /**
     * An event of the page at the path pageType.
     */
    public static void sendEventWithPage(String eventName, Map<String, Object> values, String pageType,
                                         String staticsClassName) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("pageType", pageType);
        send(eventName, DEFAULT_PAGE_INFO_KEY, null, null, all, staticsClassName, false);
    }

    /**
     * Events go to the log reporter as they are sent, so none of a business waits here.
     */
    public static void flushStatistics(String staticsClassName) {
    }

    /**
     * An event of the user's session with the business.
     */
    public static void sendSessionEvent(String staticsClassName, Map<String, Object> map) {
        send(null, DEFAULT_PAGE_INFO_KEY, null, null, map, staticsClassName, false);
    }

    private static void send(String bid, String pageInfoKey, String cid, EventType type, Map<String, Object> values,
                             String business, boolean isMis) {
        Map<String, Object> optional = new HashMap<>();
        if (values != null) {
            optional.putAll(values);
        }
        optional.put("bid", bid);
        optional.put("cid", cid);
        optional.put("pageInfoKey", pageInfoKey);
        optional.put("eventType", type == null ? null : type.name());
        optional.put("business", business);
        optional.put("isMis", isMis);
        BabelLogger.log(new Log.Builder(String.valueOf(bid)).tag(TAG).optional(optional).build());
    }
}
