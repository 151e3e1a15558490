package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import android.view.View;

/**
 * Makes the click listener that hands a click to {@link ChangeDesDialog#onConfirmClick}.
 */
public final class ConfirmClickFactory {

    private ConfirmClickFactory() {
    }

    public static View.OnClickListener create(ChangeDesDialog dialog) {
        return view -> ChangeDesDialog.onConfirmClick(dialog, view);
    }
}
