/*
 * Static logging front end that forwards every call to the Logger chosen by sdkLogEnabled at the
 * time of the call.
 */
package com.meituan.android.pay.base.utils.log;

import com.meituan.robust.ChangeQuickRedirect;

import rx.functions.Func0;

public class PayLog {

    public static boolean sdkLogEnabled;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The flag is checked on each call, so setSdkLogEnabled takes effect on the next log with no
     * other reset. True prints to standard output; false sends to Logan.
     */
    public static Logger getLogger() {
        if (sdkLogEnabled) {
            return PrintLogger.getInstance();
        } else {
            return LoganLogger.getInstance();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static void logInfo(String tag, Object message) {
        getLogger().logInfo(tag, message);
    }

    /**
     * The supplier itself is passed as the message. PrintLogger calls it only when printing, and
     * LoganLogger drops info messages without calling it.
     */
    public static <T> void logLazy(String tag, Func0<T> message) {
        getLogger().logInfo(tag, message);
    }

    public static void logVarargs(String tag, Object... message) {
        getLogger().logInfo(tag, message);
    }

    @SuppressWarnings("SameParameterValue")
    public static void logWarn(String tag, Object message) {
        getLogger().logWarn(tag, message);
    }

    @SuppressWarnings("SameParameterValue")
    public static void logError(String tag, Object message,
            Throwable throwable) {
        getLogger().logError(tag, message, throwable);
    }

    @SuppressWarnings("unused")
    public static boolean isSdkLogEnabled() {
        return sdkLogEnabled;
    }

    @SuppressWarnings("unused")
    public static void setSdkLogEnabled(boolean enabled) {
        sdkLogEnabled = enabled;
    }

}
