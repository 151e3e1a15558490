package com.meituan.msi.bean;

import com.meituan.msi.api.ApiRequest;

/**
 * The callback an API method takes as its call context: it answers through the call's own
 * callback, as ApiCallContext does.
 */
public class ApiCallbackContext extends ApiCallContext {

    public ApiCallbackContext(ApiRequest request, ApiCallback target) {
        super(request, target);
    }
}
