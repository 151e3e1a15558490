package com.meituan.qcs.c.android.app.log;

/**
 * Records exceptions caught by the business screens: the throwable, the class that caught it and
 * the signature of the method. The record is the one ErrorLogger keeps.
 */
public enum ErrorLogger {
    Instance;

    public void logException(Throwable e, String className, String methodName) {
        com.meituan.qcs.android.app.log.ErrorLogger.Instance.record(e, className, methodName);
    }
}
