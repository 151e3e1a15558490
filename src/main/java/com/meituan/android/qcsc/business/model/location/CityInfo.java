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
}
