package com.meituan.android.privacy.impl;

import android.util.Log;

/**
 * The privacy layer's debug switch and log.
 */
public class BaseConfig2 {
    public static final String TAG = "privacy";
    public static volatile boolean debug = false;

    public static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
