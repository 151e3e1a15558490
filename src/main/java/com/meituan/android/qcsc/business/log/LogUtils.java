package com.meituan.android.qcsc.business.log;

import android.util.Log;

/**
 * Log helpers of the business layer.
 */
public class LogUtils {

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
