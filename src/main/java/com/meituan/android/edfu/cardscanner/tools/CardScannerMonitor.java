/*
 * Reports card-scanner metrics to a monitoring service and writes warning logs through one shared
 * instance. Callers get the instance with getInstance and must call setContext before any report,
 * and they may change sampleRate. Each report builds a fresh MetricMonitorService, puts in one
 * metric value, attaches the cached common tags (plus any caller tags) and sends it. The common
 * tags are computed once from the scanner configuration and the device, then reused through a
 * static field by every later report.
 */
package com.meituan.android.edfu.cardscanner.tools;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.MonitorTags;
import com.dianping.networklog.Logan;
import com.meituan.android.edfu.cardscanner.CardScanner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CardScannerMonitor {
    public static final String LOG_TAG = "EDFU_CARDSCANNER";
    /**
     * Passed to each new MetricMonitorService at report time, so a change takes effect on the next
     * report; it starts at 10.
     */
    public int sampleRate;
    public static final String MONITOR_NAME = "a";
    /**
     * Null until setContext is called; while it is null, both report methods return without
     * sending anything.
     */
    public Context context;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile CardScannerMonitor instance;
    /**
     * Filled once by getCommonTags and returned unchanged afterwards; being static, it outlives
     * any single context passed in.
     */
    public static volatile Map<String, String> commonTags;
    /**
     * Metric names, passed as the metrics argument of the report methods.
     */
    public static final String DETECT_ERROR_METRIC = "DETECT_ERROR";
    public static final String NET_ERROR_METRIC = "NET_ERROR";
    public static final String PAGE_READY_COST_METRIC = "cardscanner_page_readycost";
    public static final String PAGE_VIEW_METRIC = "cardscanner_page";
    public static final String PAGE_MODEL_SWITCH_TIMES_METRIC = "cardscanner_page_model_switch_times";
    public static final String AUTO_SWITCH_TO_PHOTO_TIMES_METRIC = "cardscanner_scan_autoswitch_to_photo_times";
    public static final String MODEL_LOAD_SUCCESS_COST_METRIC = "cardscanner_model_loadsuccess_cost";
    public static final String MODEL_LOAD_FAILED_COST_METRIC = "cardscanner_model_loadfailed_cost";
    public static final String MODEL_DOWNLOAD_SUCCESS_COST_METRIC = "cardscanner_model_downloadsuccess_cost";
    public static final String MODEL_DOWNLOAD_FAILED_COST_METRIC = "cardscanner_model_downloadfailed_cost";
    public static final String TOTAL_TIME_METRIC = "cardscanner_total_time";
    public static final String SCAN_TOTAL_TIME_METRIC = "cardscanner_scan_total_time";
    public static final String FRAME_COUNT_METRIC = "cardscanner_frame_count";
    public static final String VALID_FRAME_COUNT_METRIC = "cardscanner_valid_frame_count";
    public static final String VALID_SCAN_TIME_METRIC = "cardscanner_valid_scan_time";
    public static final String SERVER_TIME_METRIC = "cardscanner_server_time";
    public static final String INSPECT_COUNT_METRIC = "cardscanner_inspect_count";
    public static final String FRAME_DETECT_TIME_METRIC = "cardscanner_frame_detect_time";
    public static final String FRAME_REFLECT_TIME_METRIC = "cardscanner_frame_reflect_time";
    public static final String FRAME_BLUR_TIME_METRIC = "cardscanner_frame_blur_time";
    /**
     * Tag keys; getCommonTags fills seven of them, and the rest can go in the caller's map for
     * reportMetricWithTags.
     */
    public static final String APP_VERSION = "APP_VERSION";
    public static final String CODE = "CODE";
    public static final String MODEL_STATUS = "MODEL_STATUS";
    public static final String DETECT_CAPABILITY = "DETECT_CAPABILITY";
    public static final String BUSINESS_ID = "BUSINESS_ID";
    public static final String PAGE_MODEL = "PAGE_MODEL";
    public static final String PLATFORM = "PLATFORM";
    public static final String EDFU_PROJECTID = "EDFU_PROJECTID";
    public static final String SWITCH_TYPE = "SWITCH_TYPE";
    public static final String EDFU_OS_VERSION = "EDFU_OS_VERSION";
    public static final String SUCCEED = "SUCCEED";
    public static final String NET_STATUS = "NET_STATUS";
    public static final String SDK_VERSION = "SDK_VERSION";
    public static final String UNIONID = "UNIONID";
    public static final String EDFU_PHONE_MODEL = "EDFU_PHONE_MODEL";
    public static final String DETECT_TYPE = "DETECT_TYPE";
    public static final String MODE = "MODE";
    public static final String DEVICE_NAME = "DEVICE_NAME";

    public CardScannerMonitor() {
        this.sampleRate = 10;
    }


    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static CardScannerMonitor getInstance() {
        if (instance == null) {
            synchronized (CardScannerMonitor.class) {
                if (instance == null) {
                    instance = new CardScannerMonitor();
                }
            }
        }
        return instance;
    }

    public final void addTags(MetricMonitor metricBuilder, Map<String, String> map) {
        // A null builder, a null map or an empty map adds nothing.
        if (metricBuilder == null || map == null || map.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            metricBuilder.addTags(entry.getKey(), entry.getValue());
        }
    }

    public final void addMetrics(MetricMonitor metricBuilder, Map<String, Float> map) {
        if (metricBuilder == null || map == null || map.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Float> entry : map.entrySet()) {
            // Each metric carries a single sample, wrapped in a one-element list because putValues
            // takes a list.
            metricBuilder.putValues(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
    }

    public final Map<String, String> getCommonTags(Context context) {
        // Once the map is cached, it is returned whatever context is passed and whatever the
        // configuration later becomes.
        if (commonTags != null) {
            return commonTags;
        }
        String bid = "";
        int detectType = -1;
        // With no scanner configuration, the business id tag is an empty string and the detect
        // type tag is -1.
        if (CardScanner.getInstance().getConfig() != null) {
            bid = CardScanner.getInstance().getConfig().getBusinessId();
            detectType = CardScanner.getInstance().getConfig().getDetectType();
        }
        // Filled completely before it is assigned, so a concurrent caller only sees a full map.
        Map<String, String> tags = new HashMap<>();
        tags.put(APP_VERSION, MonitorTags.getAppVersion(context));
        tags.put(PLATFORM, "Android");
        tags.put(BUSINESS_ID, bid);
        tags.put(EDFU_OS_VERSION, MonitorTags.getSystemVersion());
        tags.put(DETECT_TYPE, String.valueOf(detectType));
        tags.put(SDK_VERSION, "2.4.2.5");
        // The device codename from Build.DEVICE, not the user-visible model name.
        String deviceName = Build.DEVICE;
        tags.put(DEVICE_NAME, deviceName);
        commonTags = tags;

        return tags;
    }

    public void reportMetric(String metrics, float value) {
        if (context == null) {
            return;
        }
        try {
            // A new service object per report, built with the current sampleRate; nothing is kept
            // between calls.
            com.dianping.monitor.impl.MetricMonitorService metricBuffer = new com.dianping.monitor.impl.MetricMonitorService(sampleRate, context);
            Map<String, Float> metricsMap = new HashMap<>();
            metricsMap.put(metrics, value);
            addMetrics(metricBuffer, metricsMap);
            Map<String, String> tagsMap = new HashMap<>();
            // The common tags are copied into a fresh map before being attached, so the shared
            // cached map itself is not handed to the library.
            tagsMap.putAll(getCommonTags(context));
            addTags(metricBuffer, tagsMap);
            metricBuffer.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportMetricWithTags(String metrics, float value, Map<String, String> tags) {
        if (context == null) {
            return;
        }
        try {
            com.dianping.monitor.impl.MetricMonitorService metricBuffer = new com.dianping.monitor.impl.MetricMonitorService(sampleRate, context);
            Map<String, Float> metricsMap = new HashMap<>();
            metricsMap.put(metrics, value);
            addMetrics(metricBuffer, metricsMap);
            Map<String, String> tagsMap = new HashMap<>();
            tagsMap.putAll(getCommonTags(context));
            addTags(metricBuffer, tagsMap);
            // Caller tags are attached after the common tags; a null or empty map adds nothing
            // because addTags returns early.
            addTags(metricBuffer, tags);
            metricBuffer.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void logWarning(String verboseTag, String verboseMsg) {

        // The tag and message are joined with a colon and logged under LOG_TAG.
        Logan.w(verboseTag + ":" + verboseMsg, 3, new String[]{LOG_TAG});
    }

    /**
     * There is no range check; the next report uses the value exactly as given.
     */
    public void setSampleRate(int SampleRate) {
        this.sampleRate = SampleRate;
    }
}
