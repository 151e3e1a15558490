package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Click of VerifySMSFragment's error tip: puts the focus back on the code input.
 */
public final class ErrorTipClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final VerifySMSFragment fragment;

    public ErrorTipClickListener(VerifySMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VerifySMSFragment.focusSmsInputFromTouch(fragment, v);
    }
}
