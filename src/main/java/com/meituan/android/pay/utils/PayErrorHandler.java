package com.meituan.android.pay.utils;

import android.app.Activity;

import java.util.HashMap;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paybase.password.PayErrorHelper;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;

/**
 * Tells the user that a step of the native pay failed. The level is the caller's, read as the pay
 * error handlers read a pay error's level: 1 only toasts (on the pay page), 2 and 3 take a dialog.
 */
public final class PayErrorHandler {

    private PayErrorHandler() {
    }

    public static void handleException(Activity activity, Exception error, int level) {
        if (level == 1) {
            ErrorHandler.handleException(activity, error, PayActivity.class);
        } else {
            PayErrorHelper.showPayErrorDialog(activity, error);
        }
    }

    /**
     * As above, for a step whose error may lead to a further request (with the extra params, heard
     * by the callback); none of the pay's error dialogs sends one, so it is shown as above.
     */
    public static void handleException(Activity activity, Exception error, int level, HashMap<String, String> extraParams,
            RequestCallback callback) {
        handleException(activity, error, level);
    }
}
