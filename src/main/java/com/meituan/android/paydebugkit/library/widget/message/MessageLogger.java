package com.meituan.android.paydebugkit.library.widget.message;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logs a debug kit message and shows it to the developer.
 */
public final class MessageLogger {
    public static final String TAG = "DebugKit";

    private MessageLogger() {
    }

    public static void log(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(TAG, message);
        DebugMessage.show(message);
    }
}
