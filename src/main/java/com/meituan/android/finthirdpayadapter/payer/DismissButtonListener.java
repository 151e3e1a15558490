/*
 * A button action without state that just dismisses its dialog, kept as one shared instance that
 * callers such as UPSEPayer reuse.
 */
package com.meituan.android.finthirdpayadapter.payer;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.DialogActions;

public final class DismissButtonListener implements DialogActions.DialogButton {

    public static final DismissButtonListener INSTANCE = new DismissButtonListener();

    private DismissButtonListener() {
    }

    public static DialogActions.DialogButton getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClickButton(Dialog dialog) {
        dialog.dismiss();
    }
}
