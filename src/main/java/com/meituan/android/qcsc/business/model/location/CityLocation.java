package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A city: its id and name.
 */
@Keep
public class CityLocation {
    @SerializedName("cityId")
    public String cityId;

    @SerializedName("cityName")
    public String cityName;
}
