package com.meituan.passport.mtui.oauth;

import android.view.View;

/**
 * The click listener of the shaded background of an OAuthDialogFragment: turns the dialog down.
 */
public class BackgroundClickHandler {

    public static View.OnClickListener create(final OAuthDialogFragment dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
    }
}
