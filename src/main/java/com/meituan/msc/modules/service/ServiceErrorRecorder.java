package com.meituan.msc.modules.service;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the step at which an app's service last failed, by app id, so the failure can be told
 * apart in later reports.
 */
public class ServiceErrorRecorder {
    public static final String TAG = "ServiceErrorRecorder";
    public static final Map<String, String> lastErrors = new ConcurrentHashMap<>();

    public static void record(String step, String appId) {
        ReporterLogger.w(TAG, "service error", step, appId);
        if (appId != null) {
            lastErrors.put(appId, step);
        }
    }
}
