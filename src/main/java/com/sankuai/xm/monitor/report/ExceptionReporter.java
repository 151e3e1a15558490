package com.sankuai.xm.monitor.report;

import android.util.Log;

/**
 * Reports an exception caught by the chat SDK with the module and place it came from; the
 * report goes to the log.
 */
public class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    public static void report(String module, String where, Throwable e) {
        Log.e(TAG, module + ":" + where, e);
    }
}
