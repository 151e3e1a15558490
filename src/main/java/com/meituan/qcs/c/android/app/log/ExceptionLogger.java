package com.meituan.qcs.c.android.app.log;

import com.meituan.qcs.android.app.log.ErrorLogger;

/**
 * Records exceptions caught by the business screens: the throwable, the class that caught it and
 * the signature of the method. The record is the one ErrorLogger keeps.
 */
public enum ExceptionLogger {
    Instance;

    public void log(Throwable e, String className, String methodName) {
        ErrorLogger.Instance.record(e, className, methodName);
    }

    public void logException(Throwable e, String className, String methodName) {
        ErrorLogger.Instance.record(e, className, methodName);
    }
}
