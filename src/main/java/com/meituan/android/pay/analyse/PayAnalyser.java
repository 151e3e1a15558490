package com.meituan.android.pay.analyse;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The native pay's request reports: a pay request sent to a page's url, and its answer, each as a
 * custom event of the page with the url (and the request code) added to the values.
 */
public final class PayAnalyser {

    private PayAnalyser() {
    }

    public static void logRequestStart(String url, Map<String, Object> values, String pageInfoKey) {
        Map<String, Object> all = withUrl(values, url);
        PayStaticsUtils.logCustomEvent(pageInfoKey, "pay_request_start", all, "mtpay", null, false);
    }

    public static void logRequestSuccess(String url, int requestCode, Object result, Map<String, Object> values,
                                         String pageInfoKey) {
        Map<String, Object> all = withUrl(values, url);
        all.put("request_code", requestCode);
        PayStaticsUtils.logCustomEvent(pageInfoKey, "pay_request_success", all, "mtpay", null, false);
    }

    private static Map<String, Object> withUrl(Map<String, Object> values, String url) {
        Map<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("url", url);
        return all;
    }
}
