package com.meituan.android.pay.sms;

import android.view.View;

/**
 * The code input's focus listener of VerifySMSFragment: taking the focus hides the error tip.
 */
public final class FocusChangeListenerFactory implements View.OnFocusChangeListener {

    private final VerifySMSFragment fragment;

    private FocusChangeListenerFactory(VerifySMSFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnFocusChangeListener create(VerifySMSFragment fragment) {
        return new FocusChangeListenerFactory(fragment);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        VerifySMSFragment.toggleErrorTip(fragment, v, hasFocus);
    }
}
