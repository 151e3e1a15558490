package com.meituan.android.mrn.config;

import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

/**
 * The app the container runs in, as the host describes it: the AppEnvInfo it hands to the
 * service loader.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The host's description of the app; null when it gives none.
     */
    public static AppEnvInfo getAppEnvInfo() {
        List<AppEnvInfo> services = ServiceRegistry.loadServices(AppEnvInfo.class, null);
        return services == null || services.isEmpty() ? null : services.get(0);
    }

    /**
     * The host's app name; "" when it gives none.
     */
    public String getAppName() {
        AppEnvInfo envInfo = getAppEnvInfo();
        String appName = envInfo == null ? null : envInfo.getAppName();
        return appName == null ? "" : appName;
    }
}
