/*
 * Forwards every call to QcscLogger; the one-argument log, debug and info use
 * QcscLogger.DEFAULT_TAG, and all output stops while QcscLogger.enabled is false.
 */
package com.meituan.android.qcsc.util;

/**
 * Short logging calls for the business screens; the same as {@link QcscLogger}.
 */
public class Logger {

    public static void log(String msg) {
        QcscLogger.log(msg);
    }

    public static void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }

    public static void debug(String msg) {
        QcscLogger.debug(QcscLogger.DEFAULT_TAG, msg);
    }

    public static void info(String msg) {
        QcscLogger.info(QcscLogger.DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        QcscLogger.info(tag, msg);
    }

    /**
     * warn is the only entry here that writes at Log.w level.
     */
    public static void warn(String tag, String msg) {
        QcscLogger.warn(tag, msg);
    }
}
