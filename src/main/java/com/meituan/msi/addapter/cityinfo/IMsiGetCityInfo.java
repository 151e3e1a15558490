/*
 * Declares getCityInfo, which takes CityInfoParams so callers can pass noCache, and answers with
 * CityInfoResponse through the context.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiGetCityInfo extends IMsiApi {

    @MsiApiMethod(name = "getCityInfo", request = CityInfoParams.class,response = CityInfoResponse.class, isExtendable = true)
    void msiGetCityInfo(CityInfoParams params, MsiContext context);

}
