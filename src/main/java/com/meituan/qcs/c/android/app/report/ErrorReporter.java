package com.meituan.qcs.c.android.app.report;

import com.meituan.qcs.android.app.log.ErrorLogger;

/**
 * Reports exceptions caught in the passenger screens; the record is the one ErrorLogger keeps.
 */
public enum ErrorReporter {
    Instance;

    public void report(Throwable e, String className, String methodName) {
        ErrorLogger.Instance.record(e, className, methodName);
    }
}
