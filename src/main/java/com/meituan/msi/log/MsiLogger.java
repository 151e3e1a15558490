/*
 * Writes msi's log lines to the Android log under the tag "msi": info level through log, i and
 * info; warn level through warn; error level through error and logError. String.valueOf makes a
 * null message print as "null".
 */
package com.meituan.msi.log;

import android.util.Log;

import com.meituan.msi.api.ApiRequest;

import java.util.Map;

/**
 * The log of msi.
 */
public class MsiLogger {
    public static final String TAG = "msi";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * Logs a metric of a call with its tags and the sample rate it was taken at.
     */
    public static void reportMetric(Map<String, Object> tags, ApiRequest request, String name, double value, float sampleRate) {
        // With name "t", value 2.0, tags {a=1}, no request and rate 0.5 the line is "t=2.0
        // tags={a=1} api=null rate=0.5".
        log(name + "=" + value + " tags=" + tags + " api=" + (request == null ? null : request.getName()) + " rate=" + sampleRate);
    }

    public static void i(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        error(msg);
    }

    /**
     * Both stack trace methods return the same text.
     */
    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
