package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import android.view.View;

/**
 * Makes the click listener that hands a click to {@link ChangeDesDialog#onCancelClick}.
 */
public final class CancelClickFactory {

    private CancelClickFactory() {
    }

    public static View.OnClickListener create(ChangeDesDialog dialog) {
        return view -> ChangeDesDialog.onCancelClick(dialog, view);
    }
}
