package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after the class changes.
     */
    public static final long serialVersionUID = 1L;

    //城市ID
    @SerializedName("cityId")
    public String cityId;
    //城市名称
    @SerializedName("cityName")
    public String cityName;
    /**
     * Whether the service is open in the city, as LocationPermission numbers it (as CityInfo2).
     */
    @SerializedName("openStatus")
    public int openStatus = LocationPermission.ALLOWED.getValue();
    /**
     * The text shown for a city the service is not open in (CityInfo2's tips).
     */
    @SerializedName("tips")
    public String notOpenTip;

    public LocationPermission getStatus() {
        return LocationPermission.fromValue(openStatus);
    }
}
