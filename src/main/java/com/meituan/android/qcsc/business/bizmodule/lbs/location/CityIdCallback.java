/*
 * Callback that receives a city id from CityIdResolver.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.location;

/**
 * 城市id回调
 */

public interface CityIdCallback {
    void onCityIdResolved(String cityId);
}
