package com.meituan.msi.api;

import com.meituan.msi.bean.ApiCallback;

/**
 * Answers one call through the call's own callback: the result of a custom API's work (onSuccess)
 * or its failure with a status and an error (onError, onFail).
 */
public class ResponseCallback<T> implements com.meituan.msi.api.ApiCallback<T> {
    public final ApiCallback callback;
    /** The error a failure given only a code and message carries, or null. */
    public final IError defaultError;

    public ResponseCallback(ApiCallback callback) {
        this(callback, null);
    }

    public ResponseCallback(ApiCallback callback, IError defaultError) {
        this.callback = callback;
        this.defaultError = defaultError;
    }

    @Override
    public void onSuccess(T response) {
        callback.onSuccess(response);
    }

    @Override
    public void onFail(int code, String msg) {
        callback.onError(code, msg, defaultError);
    }

    public void onFail(int status, String msg, IError error) {
        callback.onError(status, msg, error);
    }

    public void onError(int status, String msg, IError error) {
        callback.onError(status, msg, error);
    }
}
