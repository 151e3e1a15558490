package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole city list: the hot cities first, then the cities grouped by index letter.
 */
public class CityGroup2 {

    @SerializedName("hotCities")
    public List<City> hotCities;
    @SerializedName("cityGroups")
    public List<CityGroup> cityGroups;
}
