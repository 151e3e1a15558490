package com.meituan.android.mrn.config;

/**
 * The identity of the user, device and app that the host hands the engine; DefaultEngineConfig is
 * the fallback that reports none.
 */
public abstract class AppInfoProvider {

    public abstract String getUserId();

    public abstract String getUserToken();

    public abstract String getAppName();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public abstract String getCityId();

    public abstract String getBuildNumber();

    public abstract String getLocationCityId();

    public abstract String getFingerprint();

    public abstract String getPushToken();

    public abstract int getPageMode();

    public abstract int getAppId();

    public abstract String getUUID();

    public abstract String getCityName();

    public abstract boolean isInternalBuild();

    public abstract boolean isDebug();
}
