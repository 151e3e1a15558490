package com.meituan.android.qcsc.util;

/**
 * Debug lines about statistics events, written to the app's log.
 */
public class Analytics {

    public static void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }
}
