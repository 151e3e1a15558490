/*
 * Dialog button action that pairs a PayBaseCameraFragment with a button index. On press, it passes
 * both, with the dialog, to the static PayBaseCameraFragment.handleIndexedDialogClick.
 */
package com.meituan.android.ocr;

import android.app.Dialog;

import com.meituan.android.paybase.camera.PayBaseCameraFragment;
import com.meituan.android.paybase.dialog.DialogActions;

public final class IndexedDialogClickListener implements DialogActions.DialogButton {
    /**
     * Fixed at construction and passed on unchanged, so one class can serve several buttons that
     * differ only by this value.
     */
    public final int buttonIndex;
    public final PayBaseCameraFragment fragment;

    public IndexedDialogClickListener(PayBaseCameraFragment fragment, int buttonIndex) {
        this.fragment = fragment;
        this.buttonIndex = buttonIndex;
    }

    public static DialogActions.DialogButton create(PayBaseCameraFragment fragment, int buttonIndex) {
        return new IndexedDialogClickListener(fragment, buttonIndex);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        PayBaseCameraFragment.handleIndexedDialogClick(this.fragment, this.buttonIndex, dialog);
    }
}
