/*
 * Writes debug, info and error lines to Android's log under one fixed tag, while exceptions are
 * handed to the like-named logger of the kit's log package.
 */
package com.sankuai.xm.chatkit.util;

import android.util.Log;

/**
 * Log of the chat kit's message views and screens.
 */
public class ChatKitLogger {

    private static final String TAG = "ChatKit";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Throwable e) {
        com.sankuai.xm.chatkit.log.ChatKitLogger.logException(e);
    }
}
