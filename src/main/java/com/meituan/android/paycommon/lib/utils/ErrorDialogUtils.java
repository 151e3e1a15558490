package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;

/**
 * The error dialog of a pay page that cannot go on: the message with the server's error code and
 * one confirm button that leads back to the given screen (the one that started the pay flow).
 */
public final class ErrorDialogUtils {

    private ErrorDialogUtils() {
    }

    public static void showError(final Activity activity, String message, String errorCode, final Class<?> backTo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new PayDialog.ActivityDialogBuilder(activity)
                .setMessage(message)
                .setErrorCode(errorCode)
                .setPositiveButton(DialogUtils.CONFIRM, dialog -> backTo(activity, backTo))
                .setCancelable(false)
                .build()
                .show();
    }

    /**
     * The back screen, when it is not the current one, comes to the top and the screens above it
     * close.
     */
    private static void backTo(Activity activity, Class<?> backTo) {
        if (backTo == null || backTo.isInstance(activity)) {
            return;
        }
        Intent intent = new Intent(activity, backTo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
