/*
 * Filters and samples API-call records, then logs each one it keeps through BabelReporter on the
 * prism-report-knb channel under tag apiCall. onApiCall drops a record that has no data, no source
 * or no API name, or whose name and source the HornWbrConfig disables. It then either uses the
 * caller's sample rate or draws against the configured rate, and reportApiCall builds the
 * parameter map. Exceptions in either method are logged under apiCallException instead of being
 * thrown.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.util.HornWbrConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 上报api调用
 *
 */
public class ApiCallReporter implements ApiCallListener {
    public static final String KEY_SAMPLE_RATE = "$sr";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_CALL_API_SOURCE = "callAPISource";
    public static final String KEY_API_NAME = "apiName";
    public static final String KEY_FROM = "from";
    public static final String KEY_TITANS_NEW_ARCHITECTURE = "titansNewArchitecture";
    public Random random = new Random();

    @Override
    public void onApiCall(ApiCallEvent.Data data) {
        if (data == null) return;
        if (data.getSource() == null) return;
        if (TextUtils.isEmpty(data.getApiName())) return;
        try {
            if (HornWbrConfig.getConfig().isReportDisabled(data.getApiName(), data.getSource().getValue())) {
                // 调用不需要上报
                return;
            }
            // When the config says this source samples its own calls, the call is reported with
            // the caller's rate and no local draw is made.
            if (HornWbrConfig.getConfig().useCallerSampleRate(data.getSource())) {
                reportApiCall(data, data.getSampleRate());
            } else {
                // nextFloat is uniform in [0, 1), so a rate of 0.1 keeps about one call in ten and
                // a rate of 1 keeps all of them; a kept call reports the configured rate.
                if (random.nextFloat() <= HornWbrConfig.getConfig().sampleRate) {
                    reportApiCall(data, HornWbrConfig.getConfig().sampleRate);
                }
            }
        } catch (Exception e) {
            BabelReporter.reportLog(new Log.Builder("" + e.toString()).tag("apiCallException").reportChannel("prism-report-knb").build());
        }
    }

    public final void reportApiCall(ApiCallEvent.Data data, float sampleRate) {
        try {
            // Extras go in first, so the fixed keys put afterwards overwrite any extra that has
            // the same name.
            Map<String, Object> reportParams = new HashMap<>();
            if (data.getExtras() != null) {
                reportParams.putAll(data.getExtras());
            }
            reportParams.put(KEY_SAMPLE_RATE, sampleRate);
            String source = data.getSource().getValue();
            reportParams.put(KEY_SOURCE, source);
            // Sources other than MSI also get a scope entry; for example, source x gives scope-x.
            if (!ApiCallEvent.Source.MSI.getValue().equals(source)) {
                reportParams.put("scope", "scope-" + source);
            }
            if (!TextUtils.isEmpty(data.getCallApiSource())) {
                reportParams.put(KEY_CALL_API_SOURCE, data.getCallApiSource());
            } else {
                reportParams.put(KEY_CALL_API_SOURCE, "self");
            }
            // onApiCall already rejects empty names, so the fallback text only appears when this
            // method is called directly.
            if (!TextUtils.isEmpty(data.getApiName())) {
                reportParams.put(KEY_API_NAME, data.getApiName());
            } else {
                reportParams.put(KEY_API_NAME, "apiName null");
            }
            if (!TextUtils.isEmpty(data.getFrom())) {
                reportParams.put(KEY_FROM, data.getFrom());
            }
            if (data.getTitansNewArchitecture() != null) {
                reportParams.put(KEY_TITANS_NEW_ARCHITECTURE, data.getTitansNewArchitecture().toString());
            }
            // 上报来源标识
            reportParams.put("reportType", "native");
            BabelReporter.reportLog(new Log.Builder("").tag("apiCall").reportChannel("prism-report-knb").optional(reportParams).build());
        } catch (Exception e) {
            BabelReporter.reportLog(new Log.Builder("" + e.toString()).tag("apiCallException").reportChannel("prism-report-knb").build());
        }
    }
}
