/*
 * Writes login-layer lines straight to the Android log under IMLogin, with no check of
 * LogManager's logcat switch. f and log both write at info level, and d prints any object by its
 * string value.
 */
package com.sankuai.xm.login;

import android.util.Log;

/**
 * Log of the IM login and connection layer, under the tag "IMLogin".
 */
public class LoginLogger {
    public static final String TAG = "IMLogin";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void f(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable e, String message) {
        Log.e(TAG, message, e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
