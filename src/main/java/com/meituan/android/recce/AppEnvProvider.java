/*
 * Host-supplied source of app, user, location, city, network, channel and experiment data; Recce
 * reads it through its static getters after init.
 */
package com.meituan.android.recce;

import java.util.List;

public interface AppEnvProvider {
    String getAppName();

    String getAppId();

    String getAppVersion();

    String getUserId();

    String getUuid();

    String getLongitude();

    String getLatitude();

    String getCityId();

    String getNetworkType();

    String getChannel();

    String getUserToken();

    List<String> getExperimentTags();
}
