package com.meituan.qcs.android.app.log;

import android.util.Log;

import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.carrier.CarrierConstants;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records caught exceptions. Every method takes the throwable, the class that caught it and the
 * signature of the method that caught it; the record goes to logcat and, once the carrier log is
 * set up, to a carrier event typed by the catching class. The many names are kept because callers
 * use them all; they all record the same way.
 */
public enum ErrorLogger {
    Instance;

    public static final String TAG = "ErrorLogger";

    public void report(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void reportException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void reportError(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void reportCaught(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void reportCaughtException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void reportCatchException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void log(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void logException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void logError(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void logCaughtException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void catchError(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    public void handleException(Throwable e, String className, String methodName) {
        record(e, className, methodName);
    }

    /**
     * A null throwable is recorded with its place only. Nothing here throws, so a caller's catch
     * block never fails because of the record.
     */
    public void record(Throwable e, String className, String methodName) {
        String text = methodName + "\n" + stackTraceOf(e);
        Log.e(TAG, className + ": " + text);
        try {
            Carrier.logErrorEvent(CarrierConstants.TYPE_THROWABLE,
                    className == null ? "unknown" : className, text);
        } catch (IllegalStateException notInit) {
            // The carrier log is enabled but not set up yet: logcat has the record.
        }
    }

    public static String stackTraceOf(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
