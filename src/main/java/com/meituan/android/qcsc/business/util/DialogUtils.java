package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.android.qcsc.widget.dialog.LoadingDialog2;

/**
 * The plain dialogs of the app: a waiting dialog and the permission explanation.
 */
public class DialogUtils {

    /**
     * A waiting dialog with the message; not yet shown.
     */
    public static LoadingDialog2 createDialog(Activity activity, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        LoadingDialog2 dialog = new LoadingDialog2(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    public static LoadingDialog2 createLoadingDialog(Activity activity) {
        return createDialog(activity, null, false, false);
    }

    /**
     * Explains why a permission is needed; the positive button goes on (to the settings), the
     * negative one gives up.
     */
    public static Dialog showPermissionDialog(Activity activity, String message,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .setCancelable(false)
                .create();
        if (IntentUtils.isActivityAlive(activity)) {
            dialog.show();
        }
        return dialog;
    }
}
