/*
 * Writes fingerprint SDK messages to logcat under the "DFP" tag; errors carry their stack trace
 * and null throwables are ignored.
 */
package com.meituan.android.common.dfingerprint.utils.log;

import android.util.Log;

public class DFPLog {

    public static final String TAG = "DFP";

    public static void error(Throwable e) {
        if (e != null) {
            Log.e(TAG, e.toString(), e);
        }
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
