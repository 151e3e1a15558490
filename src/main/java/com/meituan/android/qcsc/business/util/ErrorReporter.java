package com.meituan.android.qcsc.business.util;

import android.util.Log;

/**
 * Reports the result of a business check by module and type: errors with a description and
 * details, and successes and normal events with their type only.
 */
public class ErrorReporter {

    public static void report(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void reportError(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void reportAbnormal(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void a(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void reportSuccess(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void reportNormal(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void reportEvent(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
