package com.sankuai.android.spawn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

/**
 * Tells the user about a failed operation: a network failure gets a network message, any other
 * exception its own message.
 */
public class ErrorHandler {
    public static final String TAG = "ErrorHandler";
    public static final String NETWORK_ERROR = "网络连接失败，请稍后重试";
    public static final String DEFAULT_ERROR = "操作失败，请稍后重试";

    public void handleException(Context context, Exception exception) {
        Log.w(TAG, "handleException", exception);
        if (context == null) {
            return;
        }
        String message;
        if (exception instanceof IOException) {
            message = NETWORK_ERROR;
        } else if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            message = exception.getMessage();
        } else {
            message = DEFAULT_ERROR;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
