package com.sankuai.meituan.interfaces;

import android.content.Context;

/**
 * Facts about the host app: Android context, app key, version, debug flag and current city id.
 */
public interface AppEnvironment {

    String getAppKey();

    String getAppVersion();

    boolean isDebug();

    Context getContext();

    /**
     * Returned as a long, matching the Long city ids in GeoTarget.cities.
     */
    long getCityId();
}
