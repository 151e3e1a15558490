package com.meituan.android.common.babel;

import com.meituan.android.common.kitefly.Log;

/**
 * Logs a record through the reporter.
 */
public final class BabelLogger {

    private BabelLogger() {
    }

    public static void log(Log log) {
        BabelReporter.reportLog(log);
    }
}
