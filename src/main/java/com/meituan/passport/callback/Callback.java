package com.meituan.passport.callback;

/**
 * Gets the server's reply of a passport request that succeeded.
 */
public interface Callback<T> {
    void onSuccess(T result);
}
