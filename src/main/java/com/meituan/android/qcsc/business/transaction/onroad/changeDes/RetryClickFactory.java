package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import android.view.View;

/**
 * Makes the click listener that hands a click to {@link ChangeDesDialog#onRetryClick}.
 */
public final class RetryClickFactory {

    private RetryClickFactory() {
    }

    public static View.OnClickListener create(ChangeDesDialog dialog) {
        return view -> ChangeDesDialog.onRetryClick(dialog, view);
    }
}
