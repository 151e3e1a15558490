package com.meituan.android.pay.common.analyse;

import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.PayStaticsUtils;

import org.json.JSONObject;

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

    /** A click on the page of the cid. */
    public static void logClick(String cid, String bid, String description, Map<String, Object> values) {
        logEvent(cid, bid, description, values, PayStaticsUtils.EventType.CLICK);
    }

    /** A step of the pay flow began, succeeded or failed: custom events under the step's name. */
    public static void logCustomStart(String action) {
        logCustom(action, null);
    }

    public static void logCustomSuccess(String action, Map<String, Object> values) {
        logCustom(action, values);
    }

    public static void logCustomFailure(String action, Exception error) {
        logCustom(action, failure(null, error));
    }

    /**
     * A request of the pay flow (its path) began, succeeded or failed: events by bid with the path.
     */
    public static void logSystemCheckStart(String path, String bid, Map<String, Object> values) {
        PayStaticsUtils.logEvent(PayStaticsUtils.defaultPageInfoKey(), bid, withPath(path, values), null, null, false);
    }

    public static void logSystemCheckSuccess(String path, String bid, Map<String, Object> values) {
        logSystemCheckStart(path, bid, values);
    }

    public static void logSystemCheckFailure(String path, String bid, Exception error) {
        logSystemCheckStart(path, bid, failure(null, error));
    }

    /**
     * The parameters every report of the pay carries: its trade number and transaction id, as JSON.
     */
    public static String getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("tradeNo", BaseAnalyseReporter.getTradeNo());
        params.put("transId", AnalyseInfo.transId == null ? "" : AnalyseInfo.transId);
        return new JSONObject(params).toString();
    }

    private static Map<String, Object> withPath(String path, Map<String, Object> values) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("path", path);
        return all;
    }

    private static Map<String, Object> failure(Map<String, Object> values, Exception error) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("code", error instanceof PayException ? ((PayException) error).getCode() : -1);
        all.put("message", error == null ? "" : String.valueOf(error.getMessage()));
        return all;
    }
}
