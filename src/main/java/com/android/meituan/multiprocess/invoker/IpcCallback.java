package com.android.meituan.multiprocess.invoker;

import com.android.meituan.multiprocess.exception.ErrorMessages;

/**
 * Gets the result of an asynchronous cross-process call.
 */
public interface IpcCallback<T> {
    void onResult(T result) throws ErrorMessages;
}
