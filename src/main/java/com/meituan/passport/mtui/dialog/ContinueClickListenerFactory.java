package com.meituan.passport.mtui.dialog;

import android.view.View;

/**
 * The click listener of a CommonDialog's continue button.
 */
public class ContinueClickListenerFactory {

    public static View.OnClickListener create(final CommonDialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onContinueClick(v);
            }
        };
    }
}
