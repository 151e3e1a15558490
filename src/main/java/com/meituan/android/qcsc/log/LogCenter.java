/*
 * Writes business log lines through QcscLogger, using the single shared INSTANCE that getInstance
 * also returns.
 */
package com.meituan.android.qcsc.log;

import com.meituan.android.qcsc.util.QcscLogger;

/**
 * Business log lines under a tag.
 */
public class LogCenter {

    public static final LogCenter INSTANCE = new LogCenter();

    public static LogCenter getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }
}
