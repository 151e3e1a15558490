package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches one engine's launches: the error codes of the loads that failed, oldest first.
 */
public class LaunchMonitor {
    public static final String TAG = "LaunchMonitor";
    public final List<Integer> failedCodes = new CopyOnWriteArrayList<>();

    public void onLoadFailed(String appId, int errorCode, Exception e) {
        failedCodes.add(errorCode);
        ReporterLogger.w(TAG, "load failed", appId, errorCode, e);
    }
}
