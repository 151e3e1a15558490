package com.meituan.msi.api;

import com.meituan.msi.bean.ApiCallback;

/**
 * Answers one call through the call's own callback: the result of a custom API's work (onSuccess)
 * or its failure with a status and an error (onError, onFail).
 */
public class ResponseCallback<T> implements com.meituan.msi.api.ApiCallback<T> {
    public final ApiCallback callback;

    public ResponseCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T response) {
        callback.onSuccess(response);
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onError(code, msg);
    }

    public void onFail(int status, String msg, IError error) {
        callback.onError(status, msg, error);
    }

    public void onError(int status, String msg, IError error) {
        callback.onError(status, msg, error);
    }
}
