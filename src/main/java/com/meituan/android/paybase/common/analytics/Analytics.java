package com.meituan.android.paybase.common.analytics;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay library's error reports, sent through the log reporter.
 */
public final class Analytics {
    public static final String TAG = "pay_error";

    private Analytics() {
    }

    public static void reportError(String message, String detail, Map<String, Object> extra) {
        Map<String, Object> optional = new HashMap<>();
        if (extra != null) {
            optional.putAll(extra);
        }
        optional.put("detail", detail);
        BabelLogger.log(new Log.Builder(String.valueOf(message)).tag(TAG).optional(optional).build());
    }

    /**
     * An event of a page's element, as logEvent with a description and an index.
     */
    public static void record(String bid, String description, Map<String, Object> params, EventType type, int index) {
        logEvent(bid, description, params, type, index);
    }

    /**
     * A trace of what went wrong on a page, with its parameters.
     */
    public static void report(Map<String, Object> params) {
        BabelLogger.log(new Log.Builder("report").tag(TAG).optional(params).build());
    }

    public static void reportEvent(String bid, Map<String, Object> params) {
        BabelLogger.log(new Log.Builder(String.valueOf(bid)).tag("pay_event").optional(params).build());
    }

    public static void reportStatus(String key, int code) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("code", code);
        BabelLogger.log(new Log.Builder(String.valueOf(key)).tag("pay_status").optional(optional).build());
    }

    /**
     * The kind of user action an event is for.
     */
    public enum EventType {
        CLICK, VIEW, SLIDE
    }

    /**
     * A user action on a pay page: its bid, description, parameters and place in a list (-1 for
     * none), sent as a statistics event.
     */
    public static void logEvent(String bid, String description, Map<String, Object> params, EventType type, int index) {
        BaseAnalyseReporter.reportEvent(bid, description, params,
                type == EventType.VIEW ? BaseAnalyseReporter.CpuSnapshot.VIEW : BaseAnalyseReporter.CpuSnapshot.CLICK, index);
    }

    public static void reportEvent(String bid, String description, Map<String, Object> params, EventType type, int index) {
        logEvent(bid, description, params, type, index);
    }

    public static void track(String bid, String description, Map<String, Object> params, EventType type, int index) {
        logEvent(bid, description, params, type, index);
    }

    public static void trackEvent(String bid, String description, Map<String, Object> params, EventType type, int index) {
        logEvent(bid, description, params, type, index);
    }

    /**
     * A page view of a pay page (its cid) with the page's parameters.
     */
    public static void trackPageView(String cid, Map<String, Object> params) {
        BaseAnalyseReporter.sendPageView(null, cid, params);
    }

    /**
     * An event of a pay page (its cid) with the page's values.
     */
    public static void logPageEvent(String cid, Map<String, Object> values) {
        BaseAnalyseReporter.sendPageEvent(null, cid, values);
    }

    /**
     * A page's trace under four names (page, action and two values), as logCustom.
     */
    public static void track(String page, String action, String value, String extra) {
        logCustom(page, action, value, extra);
    }

    public static void trackEvent(String page, String action, String value, String extra) {
        logCustom(page, action, value, extra);
    }

    /**
     * A page's trace with a label besides its two values.
     */
    public static void trackLabeledEvent(String page, String action, String label, String value, String extra) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("page", page);
        optional.put("label", label);
        optional.put("value", value);
        optional.put("extra", extra);
        BabelLogger.log(new Log.Builder(String.valueOf(action)).tag("pay_custom").optional(optional).build());
    }

    /**
     * A business event under its category and action, with a label.
     */
    public static void logEvent(String cid, String act, String lab) {
        logCustom(cid, act, lab, "");
    }

    public static void logEvent(String bid, Map<String, Object> params) {
        reportEvent(bid, params);
    }

    /**
     * A page's own trace: the page, what happened and two free values.
     */
    public static void logCustom(String page, String action, String value, String extra) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("page", page);
        optional.put("value", value);
        optional.put("extra", extra);
        BabelLogger.log(new Log.Builder(String.valueOf(action)).tag("pay_custom").optional(optional).build());
    }

    /**
     * Several values of a trace as one, comma-separated.
     */
    public static String join(String[] values) {
        return values == null ? "" : android.text.TextUtils.join(",", values);
    }

    public static void logCustom(Map<String, Object> params) {
        BabelLogger.log(new Log.Builder("custom").tag("pay_custom").optional(params).build());
    }

    public static void logCustomEvent(Map<String, Object> params) {
        logCustom(params);
    }

    /**
     * A custom trace named by its event id.
     */
    public static void logCustomEvent(String bid, Map<String, Object> params) {
        BabelLogger.log(new Log.Builder(String.valueOf(bid)).tag("pay_custom").optional(params).build());
    }

    public static void logCustomEvent(String page, String action, String value, String extra) {
        logCustom(page, action, value, extra);
    }

    public static void logInfo(String page, String action, String value, String extra) {
        logCustom(page, action, value, extra);
    }

    public static void log(String page, String action, String value, String extra) {
        logCustom(page, action, value, extra);
    }

    public static void logCode(String key, int code) {
        reportStatus(key, code);
    }

    /**
     * The parameters of one event.
     */
    public static class Builder {
        public final Map<String, Object> params = new HashMap<>();

        public Builder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /**
     * Collects the parameters of one event.
     */
    public static class EventBuilder extends com.meituan.android.paybase.utils.MapBuilder {
    }
}
