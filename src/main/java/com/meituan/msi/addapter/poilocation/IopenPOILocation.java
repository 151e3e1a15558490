/*
 * Forwards each openPOILocation call to the subclass with an ApiCallContext and a ResponseCallback
 * built on the same context; the subclass answers through that callback.
 */
package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * Adapts the openPOILocation call to the openPOILocation a subclass supplies.
 */
public abstract class IopenPOILocation implements IMsiOpenPOILocation {
    @Override
    public void msiOpenPOILocation(OpenPOILocationParam param, MsiContext context) {
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        // Because openPOILocation takes a raw ApiCallback, the diamond here infers Object as the
        // callback's type argument.
        openPOILocation(apiCallContext, param, new ResponseCallback<>(apiCallContext));
    }

    public abstract void openPOILocation(ApiCallContext context, OpenPOILocationParam param, ApiCallback callback);
}
