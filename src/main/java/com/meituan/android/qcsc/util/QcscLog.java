package com.meituan.android.qcsc.util;

/**
 * Log lines of the script bridges; the same as {@link QcscLogger}.
 */
public class QcscLog {

    public static void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }

    public static void info(String tag, String msg) {
        QcscLogger.info(tag, msg);
    }
}
