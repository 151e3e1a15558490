/*
 * A shared log for script container pages. Plain and error lines go to QcscLogger, and an
 * exception writes an error line followed by the throwable under the same tag.
 */
package com.meituan.android.qcsc.log;

import com.meituan.android.qcsc.util.QcscLogger;

/**
 * Log lines of the script container pages, under a tag.
 */
public class LogManager {

    public static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        QcscLogger.log(tag, msg);
    }

    public void logError(String tag, String msg) {
        QcscLogger.e(tag, msg);
    }

    public void logException(String tag, String msg, Throwable throwable) {
        QcscLogger.e(tag, msg);
        QcscLogger.logThrowable(tag, throwable);
    }
}
