/*
 * Passes a tagged message to QcscLogger.log, which writes it at info level.
 */
package com.meituan.android.qcsc.util;

public class LogUtils {

    public static void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }
}
