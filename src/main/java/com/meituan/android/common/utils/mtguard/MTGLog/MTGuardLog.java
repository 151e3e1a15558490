package com.meituan.android.common.utils.mtguard.MTGLog;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * The security SDK's error log.
 */
public final class MTGuardLog {

    public static final String TAG = "MTGuard";
    public static final int LOGAN_TYPE = 3;

    private MTGuardLog() {
    }

    /**
     * Writes the error and its stack to the local log.
     */
    public static void setErrorLogan(Throwable e) {
        if (e == null) {
            return;
        }
        Logan.w(TAG + ": " + Log.getStackTraceString(e), LOGAN_TYPE, new String[]{TAG});
    }

    /**
     * Logs an error of the guard to logcat and to the log upload.
     */
    public static void error(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, e.toString(), e);
        setErrorLogan(e);
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void info(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}
