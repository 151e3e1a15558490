package com.meituan.android.recce.bridge;

/**
 * Result callback of an asynchronous bridge call.
 */
public interface Callback {
    void onSuccess(String message);

    void onFail(String message);
}
