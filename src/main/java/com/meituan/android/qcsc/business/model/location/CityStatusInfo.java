/*
 * Gson model of one city on the city-selection page: its open status and tip text, the platform it
 * belongs to, and the request id that came with it.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

//选择城市页面实体
public class CityStatusInfo {
    //城市Id
    @SerializedName("cityId")
    public String cityId;
    //城市名称
    @SerializedName("cityName")
    public String cityName;
    //开城状态,1-开城，2-不开城，3-定位展示且不可选择
    @SerializedName("openStatus")
    public int openStatus;
    @SerializedName("tips")
    public String tips;

    /**
     * 城市所属平台类型：A平台城市或B平台城市
     */
    public static final int PLATFORM_TYPE_A = 1;
    public static final int PLATFORM_TYPE_B = 2;
    /**
     * Expected to hold PLATFORM_TYPE_A or PLATFORM_TYPE_B; when the key is absent Gson leaves it
     * at 0, which matches neither.
     */
    @SerializedName("platformType")
    public int platformType;

    @SerializedName("requestId")
    public String requestId;
}
