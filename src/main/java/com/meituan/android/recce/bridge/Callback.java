package com.meituan.android.recce.bridge;

/**
 * Result callback of an asynchronous bridge call; the page's {@link Callback2} is one.
 */
public interface Callback {
    void onSuccess(String message);

    void onFail(String message);
}
