package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cities under one index letter of the city list.
 */
public class CityGroup {

    @SerializedName("name")
    public String name;
    @SerializedName("cities")
    public List<City> cities;
}
