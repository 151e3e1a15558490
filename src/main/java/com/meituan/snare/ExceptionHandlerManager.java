package com.meituan.snare;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the Java crashes of the app in a row, so that a start that keeps crashing can be told;
 * a start that got far enough resets the count.
 */
public class ExceptionHandlerManager {

    public static final String SP_NAME = "snare_exception";
    public static final String KEY_JAVA_COUNT = "java_exception_count";

    public static int getJavaExceptionCount(Context context) {
        if (context == null) {
            return 0;
        }
        return prefs(context).getInt(KEY_JAVA_COUNT, 0);
    }

    public static void increaseJavaExceptionCount(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        sp.edit().putInt(KEY_JAVA_COUNT, sp.getInt(KEY_JAVA_COUNT, 0) + 1).apply();
    }

    public static void resetJavaExceptionCount(Context context) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(KEY_JAVA_COUNT, 0).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
