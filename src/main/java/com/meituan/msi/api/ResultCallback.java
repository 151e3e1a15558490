package com.meituan.msi.api;

/**
 * Receives the answer of an asynchronous msi call: the result, or the error text.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(T errorResult);
}
