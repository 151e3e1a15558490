package com.sankuai.waimai.alita.platform.init;

/**
 * What the host app tells Alita about itself and its user; {@link BaseAppInfo} answers each with
 * an empty value for a host to override.
 */
public interface AppInfoProvider {
    int getVersionCode();

    String getToken();

    String getUserId();

    String getUserName();

    String getVersionName();

    String getChannel();

    String getCityId();

    Environment2 getEnvironment();

    String appName();

    String uuid();

    int getAppId();

    String getDeviceId();

    String dpid();

    @Deprecated
    AppType getAppType();
}
