package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.android.paybase.dialog.DialogActions;

/**
 * The dialog builders of the pay library.
 */
public final class builder {

    private builder() {
    }

    /**
     * Builds the dialog of a screen as an alert with the message and the two buttons; a button
     * gets the dialog when tapped.
     */
    public static class ActivityDialogBuilder extends DialogActions.Builder {

        public ActivityDialogBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public Dialog build() {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
            if (negativeText != null) {
                alert.setNegativeButton(negativeText, (dialog, which) -> click(negativeButton, dialog));
            }
            if (positiveText != null) {
                alert.setPositiveButton(positiveText, (dialog, which) -> click(positiveButton, dialog));
            }
            AlertDialog dialog = alert.create();
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private static void click(DialogActions.DialogButton button, DialogInterface dialog) {
            if (button != null) {
                button.onClickButton((Dialog) dialog);
            }
        }
    }
}
