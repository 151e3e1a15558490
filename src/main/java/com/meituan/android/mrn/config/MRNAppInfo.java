/*
 * Immutable value holding app name, version code, channel, user id and device id, all fixed at
 * construction. The string fields may be null when no channel, user or device is known.
 */
package com.meituan.android.mrn.config;

/**
 * What the container tells the update server about the app.
 */
public class MRNAppInfo {
    private final String appName;
    /**
     * This is 0 when the package lookup for the version fails.
     */
    private final int versionCode;
    private final String channel;
    private final String userId;
    private final String deviceId;

    public MRNAppInfo(String appName, int versionCode, String channel, String userId, String deviceId) {
        this.appName = appName;
        this.versionCode = versionCode;
        this.channel = channel;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
