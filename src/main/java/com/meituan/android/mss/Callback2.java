/*
 * Generic success-or-failure callback used for asynchronous upload results.
 */
package com.meituan.android.mss;

public interface Callback2<T, U> {
    void onSuccess(T success);

    void onFailure(U failure);
}
