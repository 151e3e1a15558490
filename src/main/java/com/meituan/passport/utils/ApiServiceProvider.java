package com.meituan.passport.utils;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.plugins.AppInfoProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.standard.utils.RaptorReporter;

/**
 * The account server's API and the device and client ids its calls send.
 */
public class ApiServiceProvider {

    public static AccountApi getInstance() {
        return AccountApiFactory.getInstance().create();
    }

    public static String getDeviceId() {
        return RaptorReporter.getUuid();
    }

    /**
     * The host app's id, or "" without app info.
     */
    public static String getClientId() {
        AppInfoProvider provider = PluginManager.getInstance().getAppInfoProvider();
        return provider == null || provider.getAppId() == null ? "" : provider.getAppId();
    }

    /**
     * The device fingerprint of the host's FingerPrintProvider, null without one.
     */
    public static String getFingerprint() {
        com.meituan.passport.plugins.FingerPrintProvider provider = PluginManager.getInstance().getFingerPrintProvider();
        return provider == null ? null : provider.getFingerPrint();
    }
}
