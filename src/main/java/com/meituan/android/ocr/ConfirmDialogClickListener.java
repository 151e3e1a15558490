/*
 * Dialog button action bound to one PayBaseCameraFragment. When pressed, onClickButton passes the
 * stored fragment and the dialog to the static PayBaseCameraFragment.handleConfirmDialogClick. The
 * create factory returns it typed as DialogActions.DialogButton.
 */
package com.meituan.android.ocr;

import android.app.Dialog;

import com.meituan.android.paybase.camera.PayBaseCameraFragment;
import com.meituan.android.paybase.dialog.DialogActions;

public final class ConfirmDialogClickListener implements DialogActions.DialogButton {
    public final PayBaseCameraFragment fragment;

    public ConfirmDialogClickListener(PayBaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogActions.DialogButton create(PayBaseCameraFragment fragment) {
        return new ConfirmDialogClickListener(fragment);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        PayBaseCameraFragment.handleConfirmDialogClick(this.fragment, dialog);
    }
}
