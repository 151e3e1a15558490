package com.meituan.android.neohybrid.init;

/**
 * What the host app tells the container about itself and the signed-in user.
 */
public interface NeoProvider {

    String getAppName();

    String getAppVersionName();

    String getChannel();

    String getCityId();

    String getDeviceId();

    String getOsVersion();

    String getPayVersion();

    String getPlatform();

    String getUserId();

    String getUserToken();

    String getUuid();

    /**
     * "lat,lng" of the last known location, or "" when there is none.
     */
    String getLocation();

    boolean isDebug();
}
