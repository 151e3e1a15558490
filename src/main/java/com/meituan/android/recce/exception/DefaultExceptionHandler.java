package com.meituan.android.recce.exception;

import android.util.Log;

/**
 * Used when a page sets no handler: errors are logged only.
 */
public class DefaultExceptionHandler implements RecceExceptionHandler {
    public static final String TAG = "RecceException";

    @Override
    public void handleNotifyError(int code, String msg, String extra) {
        Log.w(TAG, "notifyError " + code + " " + msg + " " + extra);
    }

    @Override
    public void handleException(int code, String info, Throwable throwable) {
        Log.w(TAG, "exception " + code + " " + info, throwable);
    }
}
