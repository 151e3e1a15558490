/*
 * A dialog that passes its show, dismiss and back-press events to one optional listener. Show and
 * dismiss notify the listener after the dialog's own work, and back press notifies it before.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of QcscBottomDialog that tells a listener when it is shown, dismissed or backed out of.
 */
public class QcscDialog extends Dialog {

    private DialogListener dialogListener;

    public QcscDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void show() {
        super.show();
        if (dialogListener != null) {
            dialogListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (dialogListener != null) {
            dialogListener.onBackPressed();
        }
        // The listener runs before the default handling, which can cancel and therefore dismiss
        // the dialog, so onBackPressed arrives before onDismiss.
        super.onBackPressed();
    }

    public interface DialogListener {
        void onShow();

        void onDismiss();

        void onBackPressed();
    }
}
