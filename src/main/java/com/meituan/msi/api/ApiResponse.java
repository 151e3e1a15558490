package com.meituan.msi.api;

import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.ApiCallback;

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
}
