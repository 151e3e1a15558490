package com.meituan.android.yoda.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears the verification server's reply to a request of a check (by its action), or the error.
 */
public interface ResultListener<T> {
    void onSuccess(String action, @NonNull T result);

    void onError(String action, @NonNull Error error);
}
