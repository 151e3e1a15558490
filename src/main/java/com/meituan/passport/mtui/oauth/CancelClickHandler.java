package com.meituan.passport.mtui.oauth;

import android.view.View;

/**
 * The click listener of the cancel button of an OAuthDialogFragment: turns the dialog down.
 */
public class CancelClickHandler {

    public static View.OnClickListener create(final OAuthDialogFragment dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
    }
}
