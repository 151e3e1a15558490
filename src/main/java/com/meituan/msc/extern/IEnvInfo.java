package com.meituan.msc.extern;

import android.content.Context;

/**
 * What the host tells the mini-program container about itself: its context, names, versions,
 * user and environment.
 */
public interface IEnvInfo {
    Context getApplicationContext();

    String getAppName();

    String getAppCode();

    String getAppID();

    String getChannel();

    String getUserID();

    int getMobileAppId();

    String getAppVersionName();

    int getAppVersionCode();

    boolean isProdEnv();

    String getBuildNumber();

    String getUUID();

    String getKNBHostScheme();

    String getWXAppId();

    /**
     * Whether the container adds its inner meta info to page and preload reports; off unless the
     * host turns it on.
     */
    default boolean enableInnerMetaInfo() {
        return false;
    }
}
