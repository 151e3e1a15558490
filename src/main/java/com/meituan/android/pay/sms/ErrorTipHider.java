package com.meituan.android.pay.sms;

import android.widget.TextView;

/**
 * Takes VerifySMSFragment's error tip out of the layout once its slide-out has run.
 */
public final class ErrorTipHider implements Runnable {

    private final TextView errorTip;

    private ErrorTipHider(TextView errorTip) {
        this.errorTip = errorTip;
    }

    public static Runnable create(TextView errorTip) {
        return new ErrorTipHider(errorTip);
    }

    @Override
    public void run() {
        VerifySMSFragment.hideView(errorTip);
    }
}
