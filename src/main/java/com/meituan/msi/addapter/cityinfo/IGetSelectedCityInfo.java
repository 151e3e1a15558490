/*
 * Turns each incoming selected-city call into an ApiCallContext over the same context and hands it
 * to the subclass. The async form passes a ResponseCallback built on that context, and the sync
 * form returns the subclass's result as is. The located-city method is only declared here and is
 * not called by either form.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * Adapts the selected-city calls to the methods a subclass supplies: the async and sync forms of
 * getSelectedCityInfo, and the located city.
 */
public abstract class IGetSelectedCityInfo implements IMsiGetSelectedCityInfo {
    @Override
    public void msiGetSelectedCityInfo(CityInfoParam params, MsiContext context) {
        // The cast means the context passed in must be an MsiContextImpl; any other MsiContext
        // type throws ClassCastException.
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        getSelectedCityInfo(apiCallContext, params, new ResponseCallback<CityInfoResult>(apiCallContext));
    }

    @Override
    public CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam params, MsiContext context) {
        return getSelectedCityInfo(new ApiCallContext((MsiContextImpl) context), params);
    }

    public abstract CityInfoResult getSelectedCityInfo(ApiCallContext context, CityInfoParam param);

    public abstract void getSelectedCityInfo(ApiCallContext context, CityInfoParam param, ApiCallback<CityInfoResult> callback);

    public abstract void getLocateCityInfo(ApiCallContext context, ApiCallback<CityInfoResponse> callback);
}
