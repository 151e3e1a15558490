package com.sankuai.meituan.location.core.logs;

import android.util.Log;

import com.meituan.android.common.sniffer.SnifferReporter;

/**
 * The log of the location core: lines go to the system log, exceptions to the business monitor.
 */
public class LocateLog {

    public static final String TAG = "MTLocation";
    public static final String MODULE = "mtlocation";

    /** upload: the line also matters off the device; it is then written at least at INFO level. */
    public static void log(int level, String message, boolean upload) {
        Log.println(upload ? Math.max(level, Log.INFO) : level, TAG, message);
    }

    public static void reportException(String where, Throwable e) {
        Log.w(TAG, where, e);
        SnifferReporter.exception(MODULE, where, String.valueOf(e), Log.getStackTraceString(e));
    }
}
