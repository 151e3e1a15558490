/*
 * Process-wide holder of the host's identity, read through the single INSTANCE.
 */
package com.sankuai.waimai.alita.platform.init;

/**
 * The host app's identity as the alita platform reports it; the host sets it at init.
 */
public class AlitaPlatformConfig {
    public static final AlitaPlatformConfig INSTANCE = new AlitaPlatformConfig();

    /**
     * The strings start empty and appVersion starts at 0, so anything read before init gives blank
     * values, not null.
     */
    public String appName = "";
    public int appVersion;
    public String deviceId = "";
    public String userId = "";

    public static AlitaPlatformConfig getInstance() {
        return INSTANCE;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Each call replaces all four values as given, with no null or range checks.
     */
    public void init(String appName, int appVersion, String deviceId, String userId) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.userId = userId;
    }
}
