package com.meituan.crashreporter.crash;

import android.content.Context;

/**
 * The reporting side of the crash reporter, under the name the entry class calls it by; the
 * work is done by {@link CrashReportManager}.
 */
public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        CrashReportManager.getInstance().init(context);
    }

    public void log(String key, String value) {
        CrashReportManager.getInstance().log(key, value);
    }

    public void logDetailed(String type, String title, String describe, String stackTrace) {
        CrashReportManager.getInstance().logDetailed(type, title, describe, stackTrace);
    }

    /**
     * Reports a crash record; async queues it, crash marks it as a crash rather than a log.
     */
    public void report(String crashType, String message, boolean async, boolean crash, String extraInfo) {
        CrashReportManager.getInstance().report(message, crashType, !async, crash, extraInfo);
    }

    public void reportThrowable(Throwable throwable, String message, boolean crash) {
        CrashReportManager.getInstance().reportThrowable(throwable, message, crash);
    }
}
