package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;

/**
 * The log reporter: init(context) inits, log, logRealTime and logUrgent report a log (logRealTime
 * and logUrgent send at once), log(tag, details, optional) reports a tag with its details and fields.
 */
public final class BabelClient {

    public static volatile Context context;

    private BabelClient() {
    }

    public static void init(Context context) {
        if (context != null) {
            BabelClient.context = context.getApplicationContext();
        }
    }

    public static void log(Log log) {
        BabelReporter.reportLog(log);
    }

    public static void logRealTime(Log log) {
        BabelReporter.reportLog(log);
        BabelReporter.flush();
    }

    public static void logUrgent(Log log) {
        logRealTime(log);
    }

    public static void log(String tag, String details, Map<String, Object> optional) {
        BabelReporter.reportLog(new Log.Builder(details).tag(tag).optional(optional).generalChannelStatus(true).build());
    }
}
