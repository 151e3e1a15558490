package com.meituan.msi.bean;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.MsiCallback;

/**
 * One call with its answer channel, as the API methods that answer through a MsiCallback get it
 * from the portal.
 */
public class MsiRequestContext extends ApiCallContext implements MsiCallback {
    public MsiRequestContext(ApiRequest request, ApiCallback target) {
        super(request, target);
    }
}
