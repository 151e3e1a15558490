package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.provider.ApiProvider;

/**
 * The answer channel of one msi call: the call ends with onSuccess or onFail, and events go back
 * to the page with dispatchEvent (to every listener of the name) or dispatchScopedEvent (to the
 * listeners of one scope). When the call comes through an ApiPortal, the portal is set and gives
 * the call its container: the activity, the files, the event dispatcher.
 */
public abstract class ApiCallback {
    /** Status of a call that failed for its parameters. */
    public static final int STATUS_BAD_REQUEST = 400;
    /** Status of a call that failed in the API. */
    public static final int STATUS_FAILED = 500;

    /** The call this callback answers. */
    public final ApiRequest context;

    /** The portal that made the call; null for a call made without one. */
    public ApiPortal portal;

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

    /**
     * Ends the call with an error and the status it has; a callback that reports statuses
     * overrides this, the others only get the message and the error.
     */
    public void onFail(int status, String message, IError error) {
        onFail(message, toApiError(status, error));
    }

    public ApiRequest getRequest() {
        return context;
    }

    public void onError(String message) {
        onFail(STATUS_FAILED, message, null);
    }

    public void onError(String message, IError error) {
        onFail(STATUS_FAILED, message, error);
    }

    public void onError(int status, String message) {
        onFail(status, message, null);
    }

    public void onError(int status, String message, IError error) {
        onFail(status, message, error);
    }

    public void onFail(String message) {
        onFail(STATUS_FAILED, message, null);
    }

    public void fail(String message, IError error) {
        onFail(STATUS_FAILED, message, error);
    }

    /** Fails with a response body that the page gets along with the error; the body is dropped. */
    public void fail(int status, String message, Object response, IError error) {
        onFail(status, message, error);
    }

    public void onFailure(int status, String message, IError error) {
        onFail(status, message, error);
    }

    public void notifyError(int status, String message, IError error) {
        onFail(status, message, error);
    }

    public ContainerHost getContainerHost() {
        return portal != null ? portal.getContainerHost() : null;
    }

    /** The activity of the container, or null when it has none. */
    public Activity getActivity() {
        ContainerHost host = getContainerHost();
        return host != null ? host.getActivity() : null;
    }

    /** The context of the container, or the application's. */
    public Context getContext() {
        ContainerHost host = getContainerHost();
        Context context = host != null ? host.getContext() : null;
        return context != null ? context : MsiEnvironment.getContext();
    }

    public ContainerInfo getContainerInfo() {
        return portal != null ? portal.getContainerInfo() : null;
    }

    public ApiProvider getApiProvider() {
        return portal != null ? portal.getApiProvider() : null;
    }

    public ApiProvider getFileProvider() {
        return getApiProvider();
    }

    public Dispatcher2 getDispatcher() {
        return portal != null ? portal.getDispatcher() : null;
    }

    public Dispatcher2 getEventDispatcher() {
        return getDispatcher();
    }

    /**
     * Starts the activity from the container; its result goes to resultCallback. Without a
     * container the call fails.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback resultCallback) {
        ContainerHost host = getContainerHost();
        if (host == null) {
            resultCallback.onFail(STATUS_FAILED, "no container to start the activity");
            return;
        }
        host.startActivityForResult(ApiPortal.nextRequestCode(), intent, resultCallback);
    }

    public void launchActivity(Intent intent, ActivityResultCallback resultCallback) {
        startActivityForResult(intent, resultCallback);
    }

    public static ApiError toApiError(int status, IError error) {
        if (error instanceof ApiError) {
            return (ApiError) error;
        }
        if (error != null) {
            return new ApiError(error.getType(), error.getSubCode());
        }
        return new ApiError(ApiError.TYPE_INNER, status);
    }
}
