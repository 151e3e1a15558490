package com.meituan.msi.api.ipc;

/**
 * Receives the answer of an ApiInvoker run by RemoteCall: the result, converted to
 * getResultType() when it came over IPC, or the failure's code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);

    Class<T> getResultType();
}
