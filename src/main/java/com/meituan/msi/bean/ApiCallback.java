package com.meituan.msi.bean;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;

/**
 * The answer channel of one msi call: the call ends with onSuccess or onFail, and events go back
 * to the page with dispatchEvent (to every listener of the name) or dispatchScopedEvent (to the
 * listeners of one scope).
 */
public abstract class ApiCallback {

    /** The call this callback answers. */
    public final ApiRequest context;

    public ApiCallback(ApiRequest context) {
        this.context = context;
    }

    /** The arguments of the call; an empty object when it has none. */
    public JsonObject getArgs() {
        return context != null && context.getArgs() != null ? context.getArgs() : new JsonObject();
    }

    public abstract void onSuccess(Object response);

    public abstract void onFail(String message, ApiError error);

    public abstract void dispatchEvent(String name, Object data, String taskId);

    public abstract void dispatchScopedEvent(String scope, String name, Object data, String taskId);
}
