/*
 * Turns monitoring calls into log entries for BabelLogger. Every public method ends in send under
 * one of three tags: TAG_EVENT for events, TAG_CUSTOM for custom metrics and messages, and
 * TAG_CODE for error codes. send copies the caller's tags, adds the name and a single numeric
 * value, and attaches the raw text when present.
 */
package com.meituan.android.paybase.common.analyse.cat;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the pay library's monitoring events (events, custom metrics, error codes) through the
 * log reporter.
 */
public final class CatAnalyser {

    public static final String TAG_EVENT = "pay_cat_event";
    public static final String TAG_CUSTOM = "pay_cat_custom";
    public static final String TAG_CODE = "pay_cat_code";

    private CatAnalyser() {
    }

    public static void logEvent(String name, Map<String, ?> tags, List<Float> values, String raw) {
        send(TAG_EVENT, name, tags, values, raw);
    }

    public static void logCustom(String name, Map<String, ?> tags, List<Float> values, String raw) {
        send(TAG_CUSTOM, name, tags, values, raw);
    }

    public static void report(String name, Map<String, ?> tags, List<Float> values, String raw) {
        send(TAG_CUSTOM, name, tags, values, raw);
    }

    public static void reportEvent(String name, Map<String, ?> tags, List<Float> values, String raw) {
        send(TAG_EVENT, name, tags, values, raw);
    }

    /**
     * The message is sent twice: once as the "message" tag and once as the entry's raw text.
     */
    public static void report(String name, String message) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("message", message);
        send(TAG_CUSTOM, name, tags, null, message);
    }

    public static void report(String name, int code) {
        reportCode(name, code);
    }

    public static void reportCode(String name, int code) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("code", code);
        send(TAG_CODE, name, tags, null, null);
    }

    public static void reportError(String name, String message) {
        report(name, message);
    }

    public static void reportErrorCode(String name, int code) {
        reportCode(name, code);
    }

    private static void send(String tag, String name, Map<String, ?> tags, List<Float> values, String raw) {
        Map<String, Object> optional = new HashMap<>();
        // Tags are copied into a new map, so the caller's map is not changed and null tags are
        // allowed.
        if (tags != null) {
            optional.putAll(tags);
        }
        // This is put after the tags, so a caller's "name" tag is replaced by the event name.
        optional.put("name", name);
        // Only the first value counts. A null list, an empty list or a null first element leaves
        // 0; for example, [2.5, 7.0] sends 2.5.
        double value = 0;
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            value = values.get(0);
        }
        Log.Builder builder = new Log.Builder(name).tag(tag).value(value).optional(optional);
        if (raw != null) {
            builder.raw(raw);
        }
        BabelLogger.log(builder.build());
    }
}
