/*
 * Holds a process-wide filter that decides which metrics calls are reported and which sources skip
 * sampling, refreshed from the remote config key through Horn. registerHornListener subscribes
 * with the SDK version as a parameter, and each callback with a true flag passes its JSON text to
 * updateConfig. updateConfig parses the text leniently, turns null lists into empty ones and swaps
 * the volatile config reference. Empty or unparseable text leaves the previous config in place,
 * and callers read the current snapshot through getConfig.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.metrics.event.MetricsEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HornWbrConfig {
    public static final String WBR_CONFIG_KEY = "msi_wbr_config";
    public static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Volatile so readers see a newly swapped instance without locking; the constructor defaults
     * apply until the first successful update.
     */
    public static volatile WbrConfig config = new WbrConfig();

    public static class WbrConfig {
        /**
         * 采样率，默认0.1%
         */
        @SerializedName("sampleRate")
        public float sampleRate;
        /**
         * 不需要采样的source
         */
        @SerializedName("notSampleSourceList")
        public List<String> notSampleSourceList;
        /**
         * 不需要上报给wbr的接口
         */
        @SerializedName("notReportedApiNameList")
        public List<String> notReportedApiNameList;
        /**
         * 不需要上报的接口前缀，仅对mrn生效
         */
        @SerializedName("notReportedApiPrefixList")
        public List<String> notReportedApiPrefixList;

        public WbrConfig() {
            //采样率0.1%
            sampleRate = 0.001f;
            notSampleSourceList = Arrays.asList("mrn");
            notReportedApiNameList = Arrays.asList("MRNNativeCall.invoke", "MRNNativeCall.continuousInvoke", "MRNNativeCall.useNewNativeCall",
                    "MSIModule.invoke", "MSIModule.invokeSync", "reportMetrics");
            notReportedApiPrefixList = Arrays.asList("KNB.");
        }

        /**
         * Empty names and exact list matches count as not reported in any container, but prefix
         * matches apply only when containerType is "mrn". For example, "KNB.getUserInfo" gives
         * true from mrn and false from any other container.
         */
        public boolean isNotReported(String apiName, String containerType) {
            if (TextUtils.isEmpty(apiName)) {
                return true;
            }
            if (notReportedApiNameList != null && notReportedApiNameList.contains(apiName)) {
                return true;
            }
            if (notReportedApiPrefixList == null || notReportedApiPrefixList.size() == 0) {
                return false;
            }
            if (TextUtils.equals("mrn", containerType)) {
                for (String prefix : notReportedApiPrefixList) {
                    if (apiName.startsWith(prefix)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * A null event or empty source counts as not sampled. Otherwise this returns true only
         * when the source is listed, so with the defaults "mrn" is exempt.
         */
        public boolean isSourceNotSampled(MetricsEvent metricsEvent) {
            if (metricsEvent == null || TextUtils.isEmpty(metricsEvent.getSource())) {
                return true;
            }
            if (notSampleSourceList == null || notSampleSourceList.size() == 0) {
                return false;
            }
            return notSampleSourceList.contains(metricsEvent.getSource());
        }
    }

    public static void registerHornListener() {
        Map<String, Object> map = new HashMap<>();
        map.put("msiMtSdkVersion", ExceptionUtils.getMtSdkVersion(MsiEnvironment.getContext()));
        Horn.register(WBR_CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                // Only a true flag triggers an update; otherwise the result text is ignored.
                if (b) {
                    updateConfig(result);
                }
            }
        }, map);
    }

    public static void updateConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        WbrConfig wbrConfig = null;
        try {
            // Gson builds the object through the no-argument constructor, so keys absent from the
            // JSON keep their defaults; the null checks below catch lists set to null explicitly.
            wbrConfig = gson.fromJson(result, WbrConfig.class);
            if (wbrConfig != null) {
                // 缺省的列表置为空列表，避免后续判空
                if (wbrConfig.notSampleSourceList == null) {
                    wbrConfig.notSampleSourceList = Arrays.asList();
                }
                if (wbrConfig.notReportedApiNameList == null) {
                    wbrConfig.notReportedApiNameList = Arrays.asList();
                }
                if (wbrConfig.notReportedApiPrefixList == null) {
                    wbrConfig.notReportedApiPrefixList = Arrays.asList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves wbrConfig null, so the old config stays active.
        if (wbrConfig != null) {
            synchronized (HornWbrConfig.class) {
                config = wbrConfig;
            }
        }
    }

    /**
     * Returns the current snapshot, which can be replaced between two calls.
     */
    public static WbrConfig getConfig() {
        return config;
    }
}
