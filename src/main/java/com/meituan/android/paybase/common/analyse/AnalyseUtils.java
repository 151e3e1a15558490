package com.meituan.android.paybase.common.analyse;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay pages' statistics and exception reports: events go to the statistics reporter, traces
 * and exceptions to the log reporter.
 */
public final class AnalyseUtils {
    public static final String TAG = "pay_analyse";

    /**
     * The trade number of the payment under way, added to the reports that name it.
     */
    public static String tradeNo;

    private AnalyseUtils() {
    }

    /**
     * The kind of user action an event is for.
     */
    public enum EventType {
        CLICK, VIEW
    }

    /**
     * A user action on a pay page: its bid, description, parameters and place in a list (-1 for
     * none).
     */
    public static void logEvent(String bid, String description, Map<String, Object> params, EventType type, int index) {
        BaseAnalyseReporter.reportEvent(bid, description, params,
                type == EventType.VIEW ? BaseAnalyseReporter.CpuSnapshot.VIEW : BaseAnalyseReporter.CpuSnapshot.CLICK, index);
    }

    /**
     * A user action on the page of the cid: its bid, description, parameters and place in a list
     * (-1 for none).
     */
    public static void logEvent(String cid, String bid, String description, Map<String, Object> params, EventType type, int index) {
        PayStaticsUtils.reportEvent(cid, bid, description, params,
                type == EventType.VIEW ? PayStaticsUtils.EventType.VIEW : PayStaticsUtils.EventType.CLICK, index,
                PayStaticsUtils.defaultPageInfoKey(), false);
    }

    public static void logEvent(String bid, Map<String, Object> params) {
        BabelLogger.log(new Log.Builder(String.valueOf(bid)).tag(TAG).optional(params).build());
    }

    public static void logCustom(String action, Map<String, Object> params) {
        logEvent(action, params);
    }

    /**
     * A page's own trace: the page, what happened and two free values.
     */
    public static void logInfo(String page, String action, String value, String extra) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("page", page);
        optional.put("value", value);
        optional.put("extra", extra);
        logEvent(action, optional);
    }

    public static void logException(Throwable throwable) {
        logException(throwable, "", null);
    }

    public static void logException(Throwable throwable, String scene, Map<String, Object> extra) {
        BaseAnalyseReporter.logException(throwable, scene, extra);
    }

    public static void reportException(Throwable throwable, String scene, Map<String, Object> extra) {
        logException(throwable, scene, extra);
    }

    /**
     * Collects the parameters of one report, read as {@code map}.
     */
    public static class MapBuilder extends com.meituan.android.paybase.utils.MapBuilder {
    }

    /**
     * Collects the parameters of one report, read as {@code params}.
     */
    public static class ParamsBuilder {
        public HashMap<String, Object> params = new HashMap<>();

        public ParamsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }
    }
}
