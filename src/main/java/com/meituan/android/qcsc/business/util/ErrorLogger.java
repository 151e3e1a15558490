/*
 * Forwards to QcscLogUtil. Every four-argument method reports an error with module, type,
 * description and extra text, and every two-argument method reports a success. The remaining
 * helpers turn a Throwable, or the current call stack, into text to pass as the extra.
 */
package com.meituan.android.qcsc.business.util;

import android.util.Log;

/**
 * Logs the result of a business step by module and type, like {@link ErrorReporter}.
 */
public class ErrorLogger {

    public static void logError(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void reportError(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    /**
     * Although it is named log, this four-argument overload reports an error, while the
     * two-argument log below reports a success.
     */
    public static void log(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void log(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void logSuccess(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void reportSuccess(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static String buildExtra(Throwable error) {
        // A null error gives an empty string; an IOException with message "timeout" gives
        // "java.io.IOException: timeout".
        return error == null ? "" : error.getClass().getName() + ": " + error.getMessage();
    }

    public static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static String currentStack() {
        // A new Throwable captures the caller's own stack, so there is trace text even when no
        // exception exists.
        return Log.getStackTraceString(new Throwable());
    }
}
