// Stands in for Fresco's FLog as the MRN container calls it: the container was built against a
// shrunk copy whose short method names (J, u, o0, ...) no served fbcore has. Each writes to the
// Android log; w is Fresco's own name, which the served React Native calls.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Fresco's own name, which the served React Native calls (a view manager without a generated prop setter). */
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void J(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void o0(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void u(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void N(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void K(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void j(String tag, String msg, Object value) {
        Log.d(tag, msg + " " + value);
    }

    public static void k(String tag, String msg, Object... values) {
        StringBuilder builder = new StringBuilder(msg);
        for (Object value : values) {
            builder.append(' ').append(value);
        }
        Log.d(tag, builder.toString());
    }
}
