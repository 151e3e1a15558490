package com.meituan.android.paybase.common.analyse;

import android.util.Log;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the pay library's analytics reports.
 */
public class BaseAnalyseReporter {
    public static final String TAG = "BaseAnalyseReporter";

    /**
     * Reports an exception of the payment libraries.
     */
    public static void logException(Throwable throwable, String scene, Map<String, Object> extra) {
        Log.w(TAG, scene + (extra == null ? "" : " " + extra), throwable);
    }

    /**
     * The kind of user action a report is for.
     */
    public enum CpuSnapshot {
        CLICK, VIEW
    }

    /**
     * Reports a user action on a pay page, with its parameters and its place in a list (-1 for
     * none).
     */
    public static void reportEvent(String bid, String description, Map<String, Object> params, CpuSnapshot type, int index) {
        PayStaticsUtils.reportEvent(null, bid, description, params,
                type == CpuSnapshot.CLICK ? PayStaticsUtils.EventType.CLICK : PayStaticsUtils.EventType.VIEW,
                index, PayStaticsUtils.defaultPageInfoKey(), false);
    }

    /**
     * A business event with its parameters, sent to the statistics reporter.
     */
    public static void reportEvent(String bid, Map<String, Object> params) {
        PayStaticsUtils.logEvent(PayStaticsUtils.defaultPageInfoKey(), bid, params, null, null, false);
    }

    /**
     * A click on a pay page, with its parameters.
     */
    public static void reportClick(String bid, Map<String, Object> params) {
        reportEvent(bid, null, params, CpuSnapshot.CLICK, -1);
    }

    /**
     * A view of the element bid, with its parameters.
     */
    public static void logModelView(String bid, Map<String, Object> params) {
        reportEvent(bid, null, params, CpuSnapshot.VIEW, -1);
    }

    /**
     * An event of the page (its cid) that the key names.
     */
    public static void sendPageEvent(String pageInfoKey, String cid, Map<String, Object> values) {
        PayStaticsUtils.logEvent(pageInfoKey, null, values, cid, null, false);
    }

    /**
     * A view of the page (its cid) that the key names.
     */
    public static void sendPageView(String pageInfoKey, String cid, Map<String, Object> values) {
        PayStaticsUtils.reportEvent(cid, null, null, values, PayStaticsUtils.EventType.VIEW, -1, pageInfoKey, false);
    }

    /**
     * The trade number of the payment under way (empty when none).
     */
    public static String getTradeNo() {
        return AnalyseUtils.tradeNo == null ? "" : AnalyseUtils.tradeNo;
    }

    /**
     * Collects the parameters of one report.
     */
    /**
     * The report of a tapped item that a page hands on with it (no page of the app fills one).
     */
    public static class AnalyseItem {
    }

    public static class AnalyseParamBuilder {
        public HashMap<String, Object> params = new HashMap<>();

        public AnalyseParamBuilder add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AnalyseParamBuilder addParam(String key, Object value) {
            return add(key, value);
        }

        public AnalyseParamBuilder put(String key, Object value) {
            return add(key, value);
        }

        public HashMap<String, Object> build() {
            return params;
        }
    }
}
