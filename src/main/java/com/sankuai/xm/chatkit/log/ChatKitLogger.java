package com.sankuai.xm.chatkit.log;

import android.util.Log;

/**
 * Log of the chat kit's views and screens.
 */
public class ChatKitLogger {

    private static final String TAG = "ChatKit";

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
