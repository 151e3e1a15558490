package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Click of VerifySMSFragment's "can't receive the code" link: shows the help the page sent.
 */
public final class ReceiveSmsHelpListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifySMSFragment fragment;

    public ReceiveSmsHelpListener(VerifySMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VerifySMSFragment.showReceiveSmsHelp(fragment, v);
    }
}
