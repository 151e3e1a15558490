package com.meituan.android.paybase.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the pay dialogs: a plain dialog with the theme its subclass gives.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
