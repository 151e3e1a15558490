/*
 * Keeps one process-wide reporter, created by the first init that has a context, and turns each
 * report call into one metrics log entry.
 */
package com.meituan.android.common.locate.platform.babel;

import android.content.Context;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the locate sdk's timing tables to the metrics log; there is a service once it is
 * initialised with a context.
 */
public class BabelService {
    private static volatile BabelService sService;
    private final Context mContext;

    private BabelService(Context context) {
        mContext = context;
    }

    public static synchronized void init(Context context) {
        if (sService == null && context != null) {
            // Prefers the application context so the singleton holds no shorter-lived one.
            sService = new BabelService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static BabelService getService() {
        return sService;
    }

    public void report(String tableName, Map<String, Object> tags) {
        // Copies the tags, so null becomes an empty map and the caller's map is not shared with
        // the log entry.
        Map<String, Object> optional = tags == null ? new HashMap<String, Object>() : new HashMap<String, Object>(tags);
        BabelReporter.reportLog(new Log.Builder("").tag(tableName).value(1).optional(optional).build());
    }
}
