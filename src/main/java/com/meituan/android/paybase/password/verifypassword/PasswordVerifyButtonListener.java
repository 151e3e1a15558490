/*
 * Adapts a dialog button click to the password verification activity: onClickButton passes the
 * wrapped activity and the clicked dialog to PasswordVerifyActivity.onDialogButtonClicked.
 */
package com.meituan.android.paybase.password.verifypassword;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.DialogActions;

public final class PasswordVerifyButtonListener implements DialogActions.DialogButton {
    public final PasswordVerifyActivity activity;

    public PasswordVerifyButtonListener(PasswordVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new listener, and no instance is cached or shared.
     */
    public static DialogActions.DialogButton create(PasswordVerifyActivity activity) {
        return new PasswordVerifyButtonListener(activity);
    }

    @Override // com.meituan.android.paybase.dialog.DialogActions.DialogButton
    public void onClickButton(Dialog dialog) {
        PasswordVerifyActivity.onDialogButtonClicked(this.activity, dialog);
    }
}
