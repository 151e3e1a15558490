package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNConfigLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The container's metric switches from Horn: a metric is reported unless Horn turned it off.
 */
public enum HornConfig {
    INSTANCE;

    /** The metric name under which Horn turns the page-load calibration off (name chosen here). */
    public static final String PAGE_LOAD_CALIBRATION = "MRNPageLoadCalibration";

    /** The network monitor's switches, in the Horn file "mrn_network_monitor_android" (names chosen here). */
    public static final String NETWORK_CONFIG_NAME = "mrn_network_monitor_android";
    public static final String ENABLE_NETWORK_MONITOR = "enableNetworkMonitor";
    public static final String MAX_REQUEST_RECORDS = "maxRequestRecords";
    public static final String ENABLE_REQUEST_SAMPLE = "enableRequestSample";
    public static final String REQUEST_SAMPLE_RATE = "requestSampleRate";
    public static final String URL_SAMPLE_RATES = "urlSampleRates";

    HornConfig() {
        MRNConfigLoader.loadConfig(ENABLE_NETWORK_MONITOR, Boolean.class, false, NETWORK_CONFIG_NAME, "是否开启网络请求监控");
        MRNConfigLoader.loadConfig(MAX_REQUEST_RECORDS, Integer.class, 10, NETWORK_CONFIG_NAME, "保留的请求记录数");
        MRNConfigLoader.loadConfig(ENABLE_REQUEST_SAMPLE, Boolean.class, false, NETWORK_CONFIG_NAME, "是否按单条请求采样");
        MRNConfigLoader.loadConfig(REQUEST_SAMPLE_RATE, Integer.class, 0, NETWORK_CONFIG_NAME, "整体采样率");
        MRNConfigLoader.loadConfig(URL_SAMPLE_RATES, new TypeToken<Map<String, Double>>() {
        }.getType(), Collections.emptyMap(), NETWORK_CONFIG_NAME, "按 url 的采样率");
    }

    private volatile Set<String> disabledMetrics = Collections.emptySet();

    public boolean isMetricEnabled(String metricName) {
        return metricName != null && !disabledMetrics.contains(metricName);
    }

    /** The metrics Horn turned off, in place of the ones before. */
    public void setDisabledMetrics(Set<String> metrics) {
        disabledMetrics = metrics == null ? Collections.<String>emptySet() : new HashSet<>(metrics);
    }

    /** Whether pages' load steps are also kept in wall-clock time for the first-frame calibration. */
    public boolean isEnabled() {
        return isMetricEnabled(PAGE_LOAD_CALIBRATION);
    }

    /** Whether requests are monitored by the reporting monitor (else by the one that does nothing); off by default. */
    public boolean isNetworkMonitorEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_NETWORK_MONITOR));
    }

    /** How many request records the monitor keeps; 10 by default. */
    public int getMaxRequestRecords() {
        Object value = MRNConfigLoader.INSTANCE.getValue(MAX_REQUEST_RECORDS);
        return value instanceof Number ? ((Number) value).intValue() : 10;
    }

    /** Whether each request is sampled by its url's rate instead of the overall rate; off by default. */
    public boolean isRequestSampleEnabled() {
        return Boolean.TRUE.equals(MRNConfigLoader.INSTANCE.getValue(ENABLE_REQUEST_SAMPLE));
    }

    /** One request in this many is reported; 0 by default, which leaves the reporter's own rate. */
    public int getRequestSampleRate() {
        Object value = MRNConfigLoader.INSTANCE.getValue(REQUEST_SAMPLE_RATE);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The share of a url's requests reported, from 0 to 1; -1 for a url the config names not. */
    public double getUrlSampleRate(String url) {
        Object rates = MRNConfigLoader.INSTANCE.getValue(URL_SAMPLE_RATES);
        Object rate = rates instanceof Map && url != null ? ((Map<?, ?>) rates).get(url) : null;
        return rate instanceof Number ? ((Number) rate).doubleValue() : -1;
    }
}
