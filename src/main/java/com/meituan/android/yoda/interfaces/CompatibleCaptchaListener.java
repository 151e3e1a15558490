package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears how a check's dialog (e.g. the picture captcha) ended: passed with the response code,
 * failed, or cancelled by the user.
 */
public interface CompatibleCaptchaListener {
    void onVerifySuccess(String requestCode, String responseCode);

    void onVerifyError(String requestCode, Error error);

    default void onVerifyCancel(String requestCode) {
    }
}
