/*
 * Both methods write under one tag, and an error line differs from a plain one only by an "error "
 * prefix on its message.
 */
package com.meituan.android.neohybrid.util;

import com.meituan.android.neohybrid.neo.report.JsReporter;

/**
 * The container's log, written through JsReporter.
 */
public final class NeoLogger {
    public static final String TAG = "NeoLogger";

    private NeoLogger() {
    }

    public static void log(String msg) {
        JsReporter.log(TAG, msg);
    }

    public static void error(String msg) {
        JsReporter.log(TAG, "error " + msg);
    }
}
