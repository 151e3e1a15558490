/*
 * Copies the follow, map-centre, safety-assistant and retry switches out of a city's location
 * config into one flat object that the script pages read. from always builds a HomeConfig, so a
 * caller may cast the result to reach useMrnGotoPreview. A null location config gives a HomeConfig
 * with every switch at its Java default (0 or false).
 */
package com.meituan.android.qcsc.business.model.config;

/**
 * The horn switches that the script pages read, taken from the location config of the city.
 */
public class HornConfig {
    /**
     * 订单跟踪距离
     */
    public int locationFollowDistance;
    public int followDistanceBackgroundGpsThreshold;
    public boolean closeMapCenterDefault;
    public boolean fromCarTypeGetCityInfo;
    /**
     * 安全助手功能按钮是否请求V2
     */
    public boolean safeAssistantCanReqV2;
    /**
     * 跟单失败刷新间隔
     */
    public int followRetryInterval;

    public static HornConfig from(LocationConfig locationConfig) {
        HomeConfig config = new HomeConfig();
        // A missing location config returns the all-default object rather than null, so callers
        // need no null check.
        if (locationConfig == null) {
            return config;
        }
        config.locationFollowDistance = locationConfig.followDistance;
        config.followDistanceBackgroundGpsThreshold = locationConfig.followDistanceBackgroundGpsThreshold;
        config.closeMapCenterDefault = locationConfig.closeMapCenterDefault;
        config.fromCarTypeGetCityInfo = locationConfig.fromCarTypeGetCityInfo;
        config.safeAssistantCanReqV2 = locationConfig.safeAssistantCanReqV2;
        config.followRetryInterval = locationConfig.followRetryInterval;
        // This field is declared only on HomeConfig, which is why the local is typed HomeConfig
        // and not HornConfig.
        config.useMrnGotoPreview = locationConfig.useMrnGotoPreview;
        return config;
    }
}
