package com.sankuai.ehcore.tools;

import android.util.Log;

/**
 * The log of the enhanced web view, under the tag "EH".
 */
public class EhLogger {

    public static void log(String message) {
        Log.d("EH", message);
    }
}
