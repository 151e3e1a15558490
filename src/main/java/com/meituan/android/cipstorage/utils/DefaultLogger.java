package com.meituan.android.cipstorage.utils;

import android.util.Log;

/**
 * The storage log when the config turns it on: every message at info level.
 */
public class DefaultLogger implements CipsLogger.Logger {

    @Override
    public void log(String message) {
        Log.i(CipsLogger.TAG, message);
    }
}
