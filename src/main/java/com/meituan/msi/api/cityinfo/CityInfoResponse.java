/*
 * Plain data holder that GetCityInfo fills from the located city and hands to the callback's
 * onSuccess; every field except rawOffset is a boxed type, so it can hold null.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CityInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Long id;

    public String name;

    public String pinyin;

    public Double latitude;

    public Double longitude;

    public Boolean isOversea;

    public Boolean isDomestic;

    /**
     * Primitive int, so it reads 0 when not set, unlike the boxed fields around it.
     */
    public int rawOffset;

    public String destinationOffset;

    public String standardOffset;
}
