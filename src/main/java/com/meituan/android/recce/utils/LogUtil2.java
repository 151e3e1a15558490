/*
 * A logging facade whose log, warn and error methods have empty bodies, so calls to them output
 * nothing. Only stackTraceOf does work: it renders a throwable's printed stack trace into a
 * string.
 */
package com.meituan.android.recce.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class LogUtil2 {
    public static final boolean ENABLED = false;

    public static final String TAG = "recce-android";

    public static void log(String msg) {
    }

    public static void logWithTag(String tag, String msg) {
    }

    public static void warn(String msg) {
    }

    public static void warnWithTag(String tag, String msg) {
    }

    public static void error(String msg) {
    }

    /**
     * Null returns a fixed placeholder string instead of throwing. Otherwise it returns the full
     * printStackTrace text, including any "Caused by" sections.
     */
    public static String stackTraceOf(Throwable thr) {
        if (thr == null) {
            return "throwable is null";
        }
        StringWriter w = new StringWriter();
        thr.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
