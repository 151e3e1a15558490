package com.meituan.msc.common.framework;

/**
 * Told how a load of the framework ended: its result, why it failed, or that it was cancelled.
 */
public interface LoadCallback<T> {
    void onSuccess(T data);

    void onFail(String msg, Exception e);

    void onCancel();
}
