/*
 * Gson fills these first-location and home-page fields: MRN routing flags, the city id source, the
 * address record count, the correction confidence, the order follow distance and retry interval,
 * preload and map-center options, and battery settings. There is no constructor, so a missing key
 * leaves false, 0 or 0.0.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * 首次定位配置
 */
public class LocationConfig {
    /**
     * 是否使用mrn
     */
    @SerializedName("goToPresubmitChannelUseMRN")
    public boolean goToPresubmitChannelUseMrn;
    /**
     * 是否要保存本地的cityId
     */
    @SerializedName("getCityIdFromNew")
    public boolean getCityIdFromNew;

    @SerializedName("fromCarTypeGetCityInfo")
    public boolean fromCarTypeGetCityInfo;
    /**
     * 安全助手功能按钮是否请求V2
     */
    @SerializedName("safeAssistantCanReqV2")
    public boolean safeAssistantCanReqV2;
    /**
     * 地址名称记录数
     */
    @SerializedName("maxRecordsCount")
    public int maxRecordsCount;
    /**
     * 矫正的置信度
     */
    @SerializedName("minProbability")
    public float minProbability;
    /**
     * 订单跟踪距离
     */
    @SerializedName("locationFollowDistance")
    public int followDistance;
    /**
     * 跟单失败刷新间隔
     */
    @SerializedName("followRetryInterval")
    public int followRetryInterval;
    /**
     * 首页由MRN事件跳转预览页（否则由广播跳转）
     */
    @SerializedName("useMrnGotoPreview")
    public boolean useMrnGotoPreview;

    /**
     * This int is paired by name with followDistance, but this class enforces no relation between
     * the two.
     */
    @SerializedName("followDistanceBackgroundGPSThreshold")
    public int followDistanceBackgroundGpsThreshold;

    @SerializedName("mainPagePreloadStrategy") 
    public int mainPagePreloadStrategy;

    @SerializedName("closeMapCenterDefault") 
    public boolean closeMapCenterDefault;

    @SerializedName("dispatchOpenTimeOptimize")
    public boolean dispatchOpenTimeOptimize;

    /**
     * This double has no range check here, and a missing key gives 0.0.
     */
    @SerializedName("androidBatteryRate")
    public double androidBatteryRate;

    /**
     * 是否开启电量异常监控埋点。默认不开启
     **/
    @SerializedName("androidEnableBatteryExceptionMonitor")
    public boolean androidEnableBatteryExceptionMonitor;
}
