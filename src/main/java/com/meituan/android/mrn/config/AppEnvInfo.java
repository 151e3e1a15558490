/*
 * Declares what MRN can ask the host about its app, device and user: build and version data,
 * identity, login state, locale, region, screen, theme and network state, plus per-bundle checks.
 */
package com.meituan.android.mrn.config;

import java.util.List;

/**
 * MRNConfigManager holds one instance of this, stored by setEnvInfo and returned unchanged by
 * getEnvInfo.
 */
public interface AppEnvInfo {
    boolean isDebug();

    int getNetworkType();

    List<String> getAllowedHosts();
    String getToken();
    @Deprecated
    String getLegacyUserId();
    int getBuildNumber();
    @Deprecated
    boolean isFeatureEnabled(String featureName);
    boolean isBlacklisted(String bundleName);
    int getAppId();
    String getAppName();
    int getScreenWidth();
    String getChannel();
    String getDeviceId();
    String getUUID();

    boolean isLoggedIn();
    boolean isDarkMode();

    String getUserId();
    String getVersionName();
    String getLocale();
    String getCityName();
    String getLanguage();
    String getOsName();
    String getOsVersion();
    String getRegion();
    boolean isTablet();
}
