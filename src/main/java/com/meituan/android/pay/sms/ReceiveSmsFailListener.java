package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Click of VerifySMSFragment's "can't receive the code" link: shows the default explanation dialog.
 */
public final class ReceiveSmsFailListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifySMSFragment fragment;

    public ReceiveSmsFailListener(VerifySMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VerifySMSFragment.showReceiveSmsFailDialog(fragment, v);
    }
}
