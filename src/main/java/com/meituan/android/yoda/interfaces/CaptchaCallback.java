package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears the verification server's reply to a page's send request (the reply as the tag), or the
 * error; an error that names a request code asks for that check first.
 */
public interface CaptchaCallback {
    void onSuccess(String requestCode, @NonNull Object tag);

    void onError(String requestCode, @NonNull Error error);
}
