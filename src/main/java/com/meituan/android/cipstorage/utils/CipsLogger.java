package com.meituan.android.cipstorage.utils;

import android.util.Log;

/**
 * The storage code's debug log: the parts of a message are joined by spaces and written to the
 * Android log, or handed to the logger set with setLogger.
 */
public final class CipsLogger {

    public static final String TAG = "CIPS";

    public interface Logger {
        void log(String message);
    }

    private static final CipsLogger INSTANCE = new CipsLogger();

    private static volatile Logger logger;

    public static CipsLogger getInstance() {
        return INSTANCE;
    }

    public static void setLogger(Logger value) {
        logger = value;
    }

    public void log(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(part);
            }
        }
        Logger current = logger;
        if (current != null) {
            current.log(builder.toString());
        } else {
            Log.d(TAG, builder.toString());
        }
    }
}
