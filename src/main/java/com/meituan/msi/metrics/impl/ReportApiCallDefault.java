/*
 * Decides whether one API call record gets reported and, if so, sends it as an urgent log on the
 * prism-report-knb channel. reportApiCall drops incomplete records and blacklisted API/source
 * pairs, picks a sample rate from ApiCallReportConfig, and hands the record to
 * reportWithSampleRate, which flattens its fields into the log's optional map. Any exception in
 * either step becomes an apiCallException log and is never rethrown to the caller.
 */
package com.meituan.msi.metrics.impl;

import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.metrics.ApiCallMetrics;
import com.meituan.msi.metrics.IReportApiCall;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReportApiCallDefault implements IReportApiCall {

    /**
     * Per-instance generator for the default-rate draw; nextFloat yields values in [0, 1).
     */
    public Random random = new Random();

    public static final String KEY_SOURCE = "source";
    public static final String KEY_SAMPLE_RATE = "$sr";
    public static final String KEY_CALL_API_SOURCE = "callAPISource";
    public static final String KEY_API_NAME = "apiName";
    public static final String KEY_TITANS_NEW_ARCHITECTURE = "titansNewArchitecture";
    public static final String KEY_FROM = "from";

    @Override
    public final void reportApiCall(ApiCallMetrics.CallInfo callInfo) {
        // A record needs a call info, a source info and a non-empty API name; any missing piece
        // silently skips reporting.
        if (callInfo == null) {
            return;
        }
        if (callInfo.sourceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(callInfo.apiName)) {
            return;
        }
        try {
            // Blacklist is matched on the API name together with the source, so one API can be
            // suppressed for some sources only.
            if (com.meituan.msi.metrics.impl.ApiCallReportConfig.getConfig().isInBlackList(callInfo.apiName, callInfo.sourceInfo.source)) {
                return;
            }
            // 1. 特殊source名单，按callInfo自带的采样率上报
            if (com.meituan.msi.metrics.impl.ApiCallReportConfig.getConfig().isSpecialSource(callInfo.sourceInfo)) {
                // No random draw happens here: every call from a special source is sent, and
                // callInfo.sampleRate is only written into the $sr field.
                reportWithSampleRate(callInfo, callInfo.sampleRate);
            } else {
                // 2. 非特殊source名单，按照默认采样率去上报
                if (random.nextFloat() <= com.meituan.msi.metrics.impl.ApiCallReportConfig.getConfig().defaultSampleRate) {
                    reportWithSampleRate(callInfo, com.meituan.msi.metrics.impl.ApiCallReportConfig.getConfig().defaultSampleRate);
                }
            }
        } catch (Exception e) {
            // Errors from the config lookup are logged under their own tag rather than thrown, so
            // a reporting failure cannot break the API call being measured.
            Log.Builder apiCallMetricsErrorlog = new Log.Builder("" + e.toString())
                    .tag("apiCallException")
                    .reportChannel("prism-report-knb");
            com.meituan.android.common.babel.BabelClient.logUrgent(apiCallMetricsErrorlog.build());
        }
    }

    private void reportWithSampleRate(ApiCallMetrics.CallInfo callInfo, float sampleRate) {
        try {
            Map<String, Object> optionsInfo = new HashMap<>();
            optionsInfo.put(KEY_SOURCE, callInfo.sourceInfo.source);
            // Records which rate was applied, the per-call rate for special sources or the default
            // rate otherwise.
            optionsInfo.put(KEY_SAMPLE_RATE, sampleRate);
            if (!TextUtils.isEmpty(callInfo.callApiSource)) {
                optionsInfo.put(KEY_CALL_API_SOURCE, callInfo.callApiSource);
            } else {
                // An empty callApiSource is reported as "self".
                optionsInfo.put(KEY_CALL_API_SOURCE, "self");
            }
            if (!TextUtils.isEmpty(callInfo.apiName)) {
                optionsInfo.put(KEY_API_NAME, callInfo.apiName);
            } else {
                optionsInfo.put(KEY_API_NAME, "apiName null");
            }

            // from and titansNewArchitecture are optional and are left out of the map when absent.
            if (!TextUtils.isEmpty(callInfo.from)) {
                optionsInfo.put(KEY_FROM, callInfo.from);
            }
            if (callInfo.titansNewArchitecture != null) {
                optionsInfo.put(KEY_TITANS_NEW_ARCHITECTURE, callInfo.titansNewArchitecture.toString());
            }
            optionsInfo.put("reportType", "native");
            Log.Builder apiCallMetricsLog = new Log.Builder("")
                    .tag("apiCall")
                    .reportChannel("prism-report-knb")
                    .optional(optionsInfo);
            com.meituan.android.common.babel.BabelClient.logUrgent(apiCallMetricsLog.build());
        } catch (Exception e) {
            Log.Builder apiCallMetricsErrorlog = new Log.Builder("" + e.toString())
                    .tag("apiCallException")
                    .reportChannel("prism-report-knb");
            com.meituan.android.common.babel.BabelClient.logUrgent(apiCallMetricsErrorlog.build());
        }
    }
}
