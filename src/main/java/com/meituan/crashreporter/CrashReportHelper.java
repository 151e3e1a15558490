package com.meituan.crashreporter;

import android.util.Log;

/**
 * Reports exceptions that the app caught itself, apart from crashes.
 */
public class CrashReportHelper {

    /** Logs a caught throwable under tag; a fatal one is logged as an error, others as a warning. */
    public static void reportCaught(Throwable throwable, String tag, boolean fatal) {
        if (fatal) {
            Log.e(CrashReporter.TAG, tag, throwable);
        } else {
            Log.w(CrashReporter.TAG, tag, throwable);
        }
    }
}
