package com.meituan.crashreporter;

/**
 * Told when a crash report has been handed over, and whether that succeeded.
 */
public interface CrashReportListener {

    void onCrashReported(String crashType, boolean success);
}
