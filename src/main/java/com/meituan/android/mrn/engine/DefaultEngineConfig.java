/*
 * Fallback app-info provider whose getters report nothing. String getters return null, except
 * getFingerprint, which returns an empty string; the two int getters return 0 and both build flags
 * return false. getInstance creates one shared instance lazily and keeps it in the volatile field.
 */
package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.config.AppInfoProvider;

public class DefaultEngineConfig extends AppInfoProvider {

    /**
     * Holds the shared instance; getInstance sets it once and returns it on every later call.
     */
    public static volatile DefaultEngineConfig pageModeId;

    public static synchronized DefaultEngineConfig getInstance() {

        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if (pageModeId == null) {
            pageModeId = new DefaultEngineConfig();
        }
        return pageModeId;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserToken() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getCityId() {
        return null;
    }

    @Override
    public String getBuildNumber() {
        return null;
    }

    @Override
    public String getLocationCityId() {
        return null;
    }

    @Override
    public String getFingerprint() {
        return "";
    }

    @Override
    public String getPushToken() {
        return null;
    }

    @Override
    public int getPageMode() {
        return 0;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getUUID() {
        return null;
    }

    @Override
    public String getCityName() {
        return null;
    }

    @Override
    public boolean isInternalBuild() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
