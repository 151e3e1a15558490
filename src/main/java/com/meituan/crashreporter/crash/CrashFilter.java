package com.meituan.crashreporter.crash;

/**
 * Decides from the stack trace whether a crash is reported.
 */
public interface CrashFilter {

    boolean shouldReport(String stackTrace, boolean isNative);
}
