/*
 * Forwards the results of business steps to QcscLogUtil. The two-argument methods report a
 * success, and the three- and four-argument ones report an error, the three-argument forms with a
 * null extra. The several names for each shape do the same thing, so which one a caller uses makes
 * no difference. describe turns any error object into one line for those reports.
 */
package com.meituan.android.qcsc.business.util;

/**
 * Results of business steps by module and type, like {@link ErrorReporter}: successes with their
 * type, failures with a description and details.
 */
public class AnalyticsLogger {

    public static void logSuccess(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    /**
     * log and track with two arguments behave exactly like logSuccess.
     */
    public static void log(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void track(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void logEvent(String module, String type) {
        QcscLogUtil.reportSuccess(module, type);
    }

    public static void logFailure(String module, String type, String describe) {
        QcscLogUtil.reportError(module, type, describe, null);
    }

    /**
     * Same as logFailure: the extra is null.
     */
    public static void track(String module, String type, String describe) {
        QcscLogUtil.reportError(module, type, describe, null);
    }

    public static void logFailureDetail(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void log(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void logEvent(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    public static void track(String module, String type, String describe, String extra) {
        QcscLogUtil.reportError(module, type, describe, extra);
    }

    /**
     * One line about an error: its class and message; "null" for none.
     */
    public static String describe(Object error) {
        if (error == null) {
            return "null";
        }
        // Example: an IllegalStateException with message "boom" gives "IllegalStateException:
        // boom"; a null message ends in ": null". Other objects go through String.valueOf.
        if (error instanceof Throwable) {
            return error.getClass().getSimpleName() + ": " + ((Throwable) error).getMessage();
        }
        return String.valueOf(error);
    }

    /**
     * Same as describe.
     */
    public static String describeError(Object error) {
        return describe(error);
    }
}
