package com.meituan.android.qcsc.business.util;

import android.content.Context;

import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Makes the app's plain message dialogs; callers build the dialog themselves unless a patch
 * set on {@link #changeQuickRedirect} makes it.
 */
public class DialogFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A loading dialog with its message, not shown yet; cancelable lets back close it,
     * cancelOnTouchOutside a touch beside it.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
