/*
 * Declares chooseLocation through the annotation on its own bridge method rather than through an
 * interface. Each call goes to the subclass with an ApiCallContext and a ResponseCallback built on
 * the same context.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * chooseLocation: the user picks a point on a map page; adapts the call to the chooseLocation a
 * subclass supplies.
 */
public abstract class IChooseLocation implements IMsiApi {

    /**
     * Since onUiThread is set, calls arrive on the main thread, so the subclass may open its map
     * page directly.
     */
    @MsiApiMethod(name = "chooseLocation", request = ChooseLocationParam.class, response = ChooseLocationResponse.class, onUiThread = true)
    public void msiChooseLocation(ChooseLocationParam param, MsiContext context) {
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        chooseLocation(apiCallContext, param, new ResponseCallback<ChooseLocationResponse>(apiCallContext));
    }

    public abstract void chooseLocation(ApiCallContext context, ChooseLocationParam param, ApiCallback<ChooseLocationResponse> callback);
}
