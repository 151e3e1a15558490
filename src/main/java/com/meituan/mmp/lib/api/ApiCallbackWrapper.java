package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;

/**
 * Hands an API's answer on to the callback it wraps; a step that goes on after a success
 * overrides onSuccess, its failures and cancel still reach the wrapped callback.
 */
public class ApiCallbackWrapper implements IApiCallback {
    public final IApiCallback callback;

    public ApiCallbackWrapper(IApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFail() {
        callback.onFail();
    }

    @Override
    public void onFail(JSONObject error) {
        callback.onFail(error);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
