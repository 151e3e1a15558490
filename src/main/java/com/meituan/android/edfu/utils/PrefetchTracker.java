package com.meituan.android.edfu.utils;

import android.util.Log;

/**
 * Writes a trace line of the camera pipeline to the debug log: the tag, then the parts joined.
 */
public class PrefetchTracker {

    public static void log(String tag, String... parts) {
        StringBuilder message = new StringBuilder();
        for (String part : parts) {
            message.append(part);
        }
        Log.d(tag, message.toString());
    }
}
