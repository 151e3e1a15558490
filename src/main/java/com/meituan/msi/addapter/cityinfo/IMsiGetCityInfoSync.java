/*
 * Declares getCityInfoSync, which takes no request type and returns a CityInfoResponse directly
 * instead of through a callback.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiGetCityInfoSync extends IMsiApi {

    @MsiApiMethod(name = "getCityInfoSync",response = CityInfoResponse.class, isExtendable = true)
    CityInfoResponse msiGetCityInfoSync(MsiContext context);

}
