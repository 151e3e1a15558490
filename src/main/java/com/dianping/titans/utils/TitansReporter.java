package com.dianping.titans.utils;

import android.util.Log;

/**
 * The web container's log lines, under the tag "titans".
 */
public class TitansReporter {

    public static void webviewLog(String type, String message) {
        Log.i("titans", type + ": " + message);
    }
}
