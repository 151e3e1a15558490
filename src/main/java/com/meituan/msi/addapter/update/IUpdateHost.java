/*
 * Forwards each updateHostApp call to the subclass with an ApiCallContext and a ResponseCallback
 * built on the same context. A success carries an EmptyResponse, so only the outcome is reported.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * Adapts the updateHostApp call to the updateHostApp a subclass supplies.
 */
public abstract class IUpdateHost implements IMsiUpdateHost {
    @Override
    public void msiUpdateHostApp(UpdateHostAppParam param, MsiContext context) {
        // The context must be an MsiContextImpl, or the cast throws ClassCastException.
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        updateHostApp(apiCallContext, param, new ResponseCallback<EmptyResponse>(apiCallContext));
    }

    public abstract void updateHostApp(ApiCallContext context, UpdateHostAppParam param, ApiCallback<EmptyResponse> callback);
}
