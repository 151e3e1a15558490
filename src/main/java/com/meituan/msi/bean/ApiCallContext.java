package com.meituan.msi.bean;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.page.PageInfo;

/**
 * The context that a custom API's method gets for one call: it answers through the call's own
 * callback (target) and tells the API about its container and page.
 */
public class ApiCallContext extends ApiCallback {
    public final ApiCallback target;

    /** The context of the call that target answers. */
    public ApiCallContext(ApiCallback target) {
        this(target.context, target);
    }

    public ApiCallContext(ApiRequest request, ApiCallback target) {
        super(request);
        this.target = target;
        this.portal = target.portal;
    }

    @Override
    public void onSuccess(Object response) {
        target.onSuccess(response);
    }

    @Override
    public void onFail(String message, ApiError error) {
        target.onFail(message, error);
    }

    @Override
    public void onFail(int status, String message, IError error) {
        target.onFail(status, message, error);
    }

    @Override
    public void dispatchEvent(String name, Object data, String taskId) {
        target.dispatchEvent(name, data, taskId);
    }

    @Override
    public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
        target.dispatchScopedEvent(scope, name, data, taskId);
    }

    /** Sends an event of the scope to the page. */
    public void dispatchEvent(String scope, String name, Object data) {
        dispatchScopedEvent(scope, name, data, null);
    }

    public void sendResult(Object response) {
        onSuccess(response);
    }

    public void callbackError(int status, String message, IError error) {
        onFail(status, message, error);
    }

    public JsonObject getParams() {
        return getArgs();
    }

    /** The container's info; its appId names the mini program. */
    public ContainerInfo getAppInfo() {
        return getContainerInfo();
    }

    public String getContainerId() {
        ContainerInfo info = getContainerInfo();
        return info != null ? info.appId : null;
    }

    /** The page the call came from, or null when the container has no current page. */
    public PageInfo getPageInfo() {
        PageContext pageContext = portal != null ? portal.getPageContext() : null;
        String path = pageContext != null ? pageContext.getCurrentPagePath() : null;
        return path != null ? new PageInfo(path, 0) : null;
    }

    /**
     * Starts the activity from the container under requestCode; an API that is an
     * ActivityResultHandler gets its result, with a context answering this call.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        ContainerHost host = getContainerHost();
        if (host == null) {
            onError(STATUS_FAILED, "no container to start the activity", ApiError.internalError(58999));
            return;
        }
        final Object api = portal != null ? portal.apiFor(context) : null;
        ActivityResultCallback resultCallback = null;
        if (api instanceof ActivityResultHandler) {
            resultCallback = new ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    ((ActivityResultHandler) api).onActivityResult(resultCode, data, new MsiContextImpl(context, target));
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    onError(errorCode, errorMsg);
                }
            };
        }
        host.startActivityForResult(requestCode, intent, resultCallback);
    }

    public void launchActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
