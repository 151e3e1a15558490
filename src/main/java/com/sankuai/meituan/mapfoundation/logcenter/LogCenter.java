package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

/**
 * The map foundation's log: messages go to logcat under one tag, at the level given.
 */
public class LogCenter {

    public static final String TAG = "MapFoundation";

    public static void log(String message) {
        log(Log.INFO, message);
    }

    /**
     * level is one of android.util.Log's priorities (Log.DEBUG, Log.ERROR...).
     */
    public static void log(int level, String message) {
        if (message == null) {
            return;
        }
        Log.println(level, TAG, message);
    }
}
