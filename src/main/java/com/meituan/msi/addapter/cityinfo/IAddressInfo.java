/*
 * Base adapter for the address APIs. The async entry wraps the context with a ResponseCallback and
 * passes both to fetchAddressInfo, while the sync entry returns whatever fetchAddressInfoSync
 * returns. Subclasses supply only the two fetch methods.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

public abstract class IAddressInfo implements IMsiAddressInfo {
    @Override
    public void msiGetAddressInfo(MsiContext context) {
        // Assumes the runtime passes an MsiContextImpl; any other type makes this cast throw.
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        ResponseCallback<AddressInfoResponse> callback = new ResponseCallback<>(apiCallContext);

        fetchAddressInfo(apiCallContext, callback);
    }

    @Override
    public AddressInfoResponse msiGetAddressInfoSync(MsiContext context) {
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);

        return fetchAddressInfoSync(apiCallContext);
    }

    /**
     * Implementations answer through the given callback, since msiGetAddressInfo itself returns
     * nothing.
     */
    public abstract void fetchAddressInfo(
            ApiCallContext context, ApiCallback<AddressInfoResponse> callback);

    /**
     * The value returned here is the API's answer directly, with no callback.
     */
    public abstract AddressInfoResponse fetchAddressInfoSync(ApiCallContext context);
}
