package com.meituan.msi.bean;

import android.content.Context;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IError;

/**
 * The call and its answer channel as one parameter of an API method: answers and events go to the
 * portal's callback, and the context is the callback's (the container's, or the application's).
 */
public class ApiRequestContext extends ApiCallback {
    public final ApiCallback callback;

    public ApiRequestContext(ApiRequest request, ApiCallback callback) {
        super(request);
        this.callback = callback;
    }

    /** Gives the context the call runs in. */
    public interface ContextProvider {
        Context getContext();
    }

    public ContextProvider getContextProvider() {
        return callback::getContext;
    }

    @Override
    public Context getContext() {
        return callback.getContext();
    }

    @Override
    public void onSuccess(Object response) {
        callback.onSuccess(response);
    }

    @Override
    public void onFail(String message, ApiError error) {
        callback.onFail(message, error);
    }

    @Override
    public void onFail(int status, String message, IError error) {
        callback.onFail(status, message, error);
    }

    @Override
    public void dispatchEvent(String name, Object data, String taskId) {
        callback.dispatchEvent(name, data, taskId);
    }

    @Override
    public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
        callback.dispatchScopedEvent(scope, name, data, taskId);
    }
}
