package com.meituan.android.pay.sms;

/**
 * Told by the host of VerifySMSFragment how the submitted code fared.
 */
public interface SmsVerifyResultListener {
    /**
     * Answers true when the page showed the error itself, false when the host must handle it.
     */
    boolean onVerifyError(Exception error);

    void onVerifyFinished();
}
