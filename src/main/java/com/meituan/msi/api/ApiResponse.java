package com.meituan.msi.api;

import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.constants.ErrorTips;

/**
 * The answer channel of an API whose methods take it, with the statuses calls end with.
 */
public class ApiResponse extends ApiCallContext {
    /** The API threw while serving the call. */
    public static final int API_EXCEPTION = 500;
    /** No API serves the call. */
    public static final int NOT_FUND = 404;

    public ApiResponse(ApiRequest request, ApiCallback target) {
        super(request, target);
    }

    /** The call's key: the container it came from ("" without one); APIs keep per-caller state under it. */
    public RequestInfo getRequestInfo() {
        String containerId = getContainerId();
        return new RequestInfo(containerId != null ? containerId : "");
    }

    /** Fails the call with the API's documented code and message. */
    public void onError(ErrorTips tip) {
        onError(tip.errorCode, tip.errorMsg, (Object) null);
    }

    /** Fails the call with the API's documented code; the result body goes with the error. */
    public void onError(int code, String message, Object result) {
        fail(ApiCallback.STATUS_FAILED, message, result, ApiError.definedError(code));
    }

    /** What identifies a call's caller. */
    public static class RequestInfo {
        public final String key;

        public RequestInfo(String key) {
            this.key = key;
        }
    }
}
