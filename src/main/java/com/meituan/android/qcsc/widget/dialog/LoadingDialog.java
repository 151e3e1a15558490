package com.meituan.android.qcsc.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message that blocks the screen while a request runs; the user can't cancel it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Creates the dialog and shows it.
     */
    public static LoadingDialog create(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
