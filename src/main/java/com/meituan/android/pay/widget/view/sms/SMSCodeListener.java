package com.meituan.android.pay.widget.view.sms;

import android.support.annotation.Nullable;

/**
 * The page behind an SMS code view: the view asks it for a new code, and the page's requests
 * tell the view what happened.
 */
public interface SMSCodeListener {

    /** A new code is asked for (the resend button); the argument is what the button carries. */
    void verifyRiskSms(@Nullable String sms);

    void showSmsMessage(String message);

    void resetSmsCode();

    void refreshPage();
}
