/*
 * Builds connect and disconnect report maps and sends them through CarrierReporter as
 * connect_result and disconnect events. The short forms fill in zero codes, an empty message and
 * zero duration.
 */
package com.meituan.qcs.xchannel.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConnectionReport {
    public static final int subCodeNormal = 1;
    public static final int subCodeTimeout = 2;
    public static final int subCodeError = 1;
    /**
     * byClient and byServer are the values passed as the "by" argument of the disconnect reports.
     */
    public static final int byClient = 2;
    public static final int byServer = 3;
    public static final int subCodeRetry = 4;
    public static final int subCodeUnknown = 5;

    public static void reportConnectResultDetail(int result, int subResult, String resultMsg, long duration) {
        Map<String, Object> info = new HashMap<>();
        info.put("result", result);
        info.put("sub_result", subResult);
        info.put("duration", duration);
        info.put("result_msg", resultMsg);
        CarrierReporter.sendReport(CarrierReporter.connectResultEvent, info);
    }

    public static void reportDisconnectDetail(int by, int code, String desc) {
        Map<String, Object> info = new HashMap<>();
        info.put("by", by);
        // The disconnect code is stored under the key "c".
        info.put("c", code);
        // desc is left out when it is null or empty, so reportDisconnect(byClient) sends only by=2
        // and c=0 plus the status fields.
        if (!TextUtils.isEmpty(desc)) {
            info.put("desc", desc);
        }
        CarrierReporter.sendReport(CarrierReporter.disconnectEvent, info);
    }

    public static void reportConnectResult(int result) {
        // For example, reportConnectResult(r) sends result r, sub_result 0, result_msg "" and
        // duration 0.
        reportConnectResultDetail(result, 0, "", 0L);
    }

    public static void reportConnectDuration(int result, long time) {
        reportConnectResultDetail(result, 0, "", time);
    }

    public static void reportDisconnect(int by) {
        reportDisconnectDetail(by, 0, null);
    }

    public static void reportDisconnectDesc(int by, String desc) {
        reportDisconnectDetail(by, 0, desc);
    }
}
