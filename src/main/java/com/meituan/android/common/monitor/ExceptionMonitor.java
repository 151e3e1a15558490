package com.meituan.android.common.monitor;

import android.util.Log;

/**
 * Reports exceptions that the app caught, by category. The monitoring service's uploader is not
 * in the tree: the report goes to the log.
 */
public class ExceptionMonitor {

    private static final String TAG = "ExceptionMonitor";

    public static void report(Throwable throwable, MonitorCategory category) {
        Log.w(TAG, category == null ? "" : category.name, throwable);
    }
}
