/*
 * Writes debug lines of the network library to the Android log under one fixed tag.
 */
package com.sankuai.meituan.retrofit2;

import android.util.Log;

/**
 * Log lines of the network library.
 */
public class Logging {

    public static final String TAG = "retrofit";

    public interface LogListener {
        void log(String message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
