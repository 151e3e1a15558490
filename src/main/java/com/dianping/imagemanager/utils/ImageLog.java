package com.dianping.imagemanager.utils;

import android.util.Log;

/**
 * The image manager's log, tagged per caller.
 */
public class ImageLog {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
