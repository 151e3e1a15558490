/*
 * Hands every key event of a dialog to ConfirmationDialog.onDialogKey. Its return value decides
 * whether the key is consumed.
 */
package com.meituan.android.paybase.idcard.widgets;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The key listener of a {@link ConfirmationDialog}.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

    /**
     * Instances come only from create.
     */
    private BackKeyListener() {
    }

    public static DialogInterface.OnKeyListener create() {
        return new BackKeyListener();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return ConfirmationDialog.onDialogKey(dialogInterface, keyCode, event);
    }
}
