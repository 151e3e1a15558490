package com.meituan.passport.mtui.oauth;

import android.view.View;

/**
 * The click listener of one row of an OAuthDialogFragment: hands the row's item to the dialog.
 */
public class ItemClickHandler {

    public static View.OnClickListener create(final OAuthDialogFragment dialog, final OAuthDialogFragment.OAuthItem2 item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.notifyItemClick(item, v);
            }
        };
    }
}
