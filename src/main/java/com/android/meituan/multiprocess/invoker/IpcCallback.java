package com.android.meituan.multiprocess.invoker;

/**
 * Gets the result of an asynchronous cross-process call.
 */
public interface IpcCallback<T> {
    void onResult(T result);
}
