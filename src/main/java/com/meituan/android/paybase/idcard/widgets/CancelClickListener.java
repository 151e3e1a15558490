/*
 * Sends a click on the dialog's cancel button to ConfirmationDialog.onCancelClick, together with
 * the dialog this listener was made for.
 */
package com.meituan.android.paybase.idcard.widgets;

import android.content.DialogInterface;

/**
 * The cancel button of a {@link ConfirmationDialog}.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Kept so the static handler gets the owning dialog, not only the platform's DialogInterface.
     */
    private final ConfirmationDialog dialog;

    private CancelClickListener(ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(ConfirmationDialog dialog) {
        return new CancelClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ConfirmationDialog.onCancelClick(dialog, dialogInterface, which);
    }
}
