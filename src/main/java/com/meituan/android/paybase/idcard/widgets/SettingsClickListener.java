/*
 * Sends a click on the dialog's settings button to ConfirmationDialog.onSettingsClick, together
 * with the dialog this listener was made for.
 */
package com.meituan.android.paybase.idcard.widgets;

import android.content.DialogInterface;

/**
 * The "go to settings" button of a {@link ConfirmationDialog}.
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Kept so the static handler gets the owning dialog, not only the platform's DialogInterface.
     */
    private final ConfirmationDialog dialog;

    private SettingsClickListener(ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnClickListener create(ConfirmationDialog dialog) {
        return new SettingsClickListener(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ConfirmationDialog.onSettingsClick(dialog, dialogInterface, which);
    }
}
