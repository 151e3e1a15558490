/*
 * Carries a city's name and ID under fixed JSON keys and converts to and from the app's city
 * models, copying only those two fields. Every converter returns null for null input rather than
 * building an empty object.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.location.CityInfo;

/**
 * Keep stops code shrinking from removing or renaming the class and its members, which Gson
 * reaches by reflection.
 */
@Keep
public class HomeConvertCity {

    @SerializedName("cityName")
    public String cityName;    // 城市名称

    @SerializedName("cityId")
    public String cityId;        // 城市ID

    public static HomeConvertCity fromQcsCity(com.meituan.android.qcsc.business.model.location.CityInfo city) {

        if (null == city) {
            return null;
        }
        HomeConvertCity object = new HomeConvertCity();
        object.cityName = city.cityName;
        object.cityId = city.cityId;

        return object;
    }

    public static com.meituan.android.qcsc.business.model.location.CityInfo toQcsCity(HomeConvertCity city) {
        if (null == city) {
            return null;
        }
        com.meituan.android.qcsc.business.model.location.CityInfo object = new com.meituan.android.qcsc.business.model.location.CityInfo();
        object.cityName = city.cityName;
        object.cityId = city.cityId;

        return object;
    }

    /**
     * The same copy from the order city kept by the city holder.
     */
    public static HomeConvertCity fromQcsCity(com.meituan.android.qcsc.business.model.location.CityInfo2 city) {
        // Does the same two-field copy as the CityInfo overload; which overload runs is chosen at
        // compile time from the argument's declared type.
        if (null == city) {
            return null;
        }
        HomeConvertCity object = new HomeConvertCity();
        object.cityName = city.cityName;
        object.cityId = city.cityId;
        return object;
    }
}
