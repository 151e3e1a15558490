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
