package com.meituan.android.mrn.update;

import java.util.List;

/**
 * The body of the update check: the app asking and the bundles it already has (null: all).
 */
public class MRNCheckUpdateRequest {
    public String platform;
    public String app;
    public String appVersion;
    public String channel;
    public String userId;
    public String deviceId;
    public List<Bundle> bundles;

    public MRNCheckUpdateRequest(String platform, String app, String appVersion, String channel, String userId, String deviceId, List<Bundle> bundles) {
        this.platform = platform;
        this.app = app;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userId = userId;
        this.deviceId = deviceId;
        this.bundles = bundles;
    }
}
