/*
 * Holds one process-wide provider of user and environment values; subclasses must supply user and
 * city ids, while app name, device model and uuid have defaults.
 */
package com.meituan.android.recce.so;

import android.os.Build;

import com.meituan.android.recce.Recce;

public abstract class RecceEnvProvider {

    /**
     * Stays null until setInstance is called, so readers such as getEnvParams check for null.
     */
    public static RecceEnvProvider instance = null;

    public static RecceEnvProvider getInstance() {
        return instance;
    }

    public static void setInstance(RecceEnvProvider provider) {
        instance = provider;
    }

    public abstract String getUserId();

    public abstract String getCityId();

    public String getAppName() {
        return Recce.getAppName();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getUuid() {
        return Recce.getUuid();
    }
}
