/*
 * Contract the host app implements to supply device, app, location, environment and user values,
 * mostly as strings. RequestInfoBuilder reads these to fill request JSON, and parses the city id
 * and user id into numbers.
 */
package com.meituan.android.neohybrid.protocol.app;

import com.google.gson.JsonObject;

public interface AppInfo {
    String getPlatform();

    /**
     * 系统版本
     */
    String getOsVersion();

    /**
     * 设备识别码
     */
    String getDeviceId();

    /**
     * IMSI (国际移动用户识别码)
     */
    String getDeviceImsi();

    /**
     * 应用程序uuid
     */
    String getUuid();

    /**
     * 获取网络接入方式
     */
    String getNetworkType();

    String getSystemLanguage();

    /**
     * 应用名称
     */
    String getAppName();

    /**
     * 版本号
     */
    String getAppVersion();

    /**
     * 渠道号
     */
    String getAppChannel();

    /**
     * 城市id
     */
    String getCityId();
    String getLatitude();
    String getLongitude();
    /**
     * 环境信息
     */
    String getEnvironment();

    int getSdkVersionCode();

    int getAppId();
    String getAccessKey();

    JsonObject getExtraInfo();

    /**
     * RequestInfoBuilder parses this with Long.valueOf, so it should be empty or a decimal number.
     */
    String getUserId();
    String getUserToken();
    boolean isLogin();
    boolean isDebugMode();
}
