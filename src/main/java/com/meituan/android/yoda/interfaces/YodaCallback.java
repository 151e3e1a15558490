package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears the verification server's reply to a page's request, or why none came.
 */
public interface YodaCallback<T> {
    void onSuccess(String requestCode, @NonNull T data);

    void onError(String requestCode, @NonNull Error error);
}
