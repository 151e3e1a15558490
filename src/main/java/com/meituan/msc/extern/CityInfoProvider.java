/*
 * Supplies two city id and name pairs, one of them located, plus boxed coordinates that may be
 * null.
 */
package com.meituan.msc.extern;

/**
 * 提供城市相关的信息给小程序
 */
public interface CityInfoProvider {

    long getCityId();

    String getCityName();

    Double getLongitude();

    Double getLatitude();

    long getLocateCityId();

    String getLocateCityName();
}
