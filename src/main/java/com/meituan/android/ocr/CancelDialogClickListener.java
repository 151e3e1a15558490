/*
 * Dialog button action bound to one PayBaseCameraFragment. When pressed, onClickButton passes the
 * stored fragment and the dialog to the static PayBaseCameraFragment.handleCancelDialogClick. The
 * create factory returns it typed as DialogActions.DialogButton.
 */
package com.meituan.android.ocr;

import android.app.Dialog;

import com.meituan.android.paybase.camera.PayBaseCameraFragment;
import com.meituan.android.paybase.dialog.DialogActions;

public final class CancelDialogClickListener implements DialogActions.DialogButton {
    public final PayBaseCameraFragment fragment;

    public CancelDialogClickListener(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActions.DialogButton create(PayBaseCameraFragment fragment) {
        return new CancelDialogClickListener(fragment);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        PayBaseCameraFragment.handleCancelDialogClick(this.fragment, dialog);
    }
}
