/*
 * Writes info and error lines to the Android log under one shared tag.
 */
package com.sankuai.xm.imui.common.util;

import android.util.Log;

/**
 * Log of the chat UI's pages.
 */
public class ConfirmClickFactory {

    private static final String TAG = "imui";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logError(Throwable e) {
        // String.valueOf gives the throwable's toString as the message line.
        Log.e(TAG, String.valueOf(e), e);
    }
}
