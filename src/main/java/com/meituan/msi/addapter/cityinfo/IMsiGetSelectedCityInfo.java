/*
 * Declares async and sync forms of the selected-city lookup. Both take CityInfoParam, which has no
 * noCache flag, and answer with CityInfoResult, whose constructor presets areaId to "0".
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiGetSelectedCityInfo extends IMsiApi {

    @MsiApiMethod(name = "getSelectedCityInfo", request = CityInfoParam.class, response = CityInfoResult.class, isExtendable = true)
    void msiGetSelectedCityInfo(CityInfoParam params, MsiContext context);

    @MsiApiMethod(name = "getSelectedCityInfoSync", request = CityInfoParam.class, response = CityInfoResult.class, isExtendable = true)
    CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam params, MsiContext context);
}
