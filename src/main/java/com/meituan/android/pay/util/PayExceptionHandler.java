package com.meituan.android.pay.util;

import android.app.Activity;

import com.meituan.android.paybase.PayBaseResources;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.PayLogger;

/**
 * Tells the user of a failed request of the native pay pages: a pay error of level 1 as a toast,
 * one of level 2 or 3 in a dialog, any other error with the general retry text.
 */
public final class PayExceptionHandler {

    private PayExceptionHandler() {
    }

    public static void handleException(Activity activity, Exception error, int scene) {
        PayLogger.error("PayExceptionHandler_" + scene, error == null ? null : error.getMessage());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (error instanceof PayException) {
            int level = ((PayException) error).getLevel();
            if (level == 2 || level == 3) {
                new PayDialog.Builder(activity).setMessage(error.getMessage()).build().show();
            } else {
                DialogUtils.showToast(activity, error.getMessage());
            }
        } else {
            DialogUtils.showToast(activity, activity.getString(PayBaseResources.PayBaseStrings.paybase__error_msg_load_later));
        }
    }
}
