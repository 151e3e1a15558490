package com.dianping.videocache.tools;

import android.util.Log;

/**
 * The video cache's debug log.
 */
public class VideoCacheLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
