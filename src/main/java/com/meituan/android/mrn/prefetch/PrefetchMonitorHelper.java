/*
 * Provides one shared MetricBuffer for prefetch monitoring. It is created on the first request
 * from the app id and the device's local OneId. Each getMonitor call then re-adds the common tags:
 * app id, app version, platform, OS version and build type. getAppVersion reads the version name
 * from PackageManager and returns "" when it cannot.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dianping.monitor.impl.MetricBuffer;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.mrn.config.AppEnvInfo;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchMonitorHelper {

    /**
     * Declared volatile so the unsynchronized null check in getMonitor sees a fully published
     * buffer.
     */
    static volatile MetricBuffer monitor;
    static int appId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MetricBuffer getMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9334235)) {
            return (MetricBuffer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9334235);
        }
        // Creation is synchronized, so concurrent first calls share a single buffer.
        if (monitor == null) {
            synchronized (PrefetchMonitorHelper.class) {
                if (monitor == null) {
                    AppEnvInfo envInfo = AppInfo.getAppEnvInfo();
                    // Set once when the buffer is created: -1 when no environment info is
                    // available, and kept for later tag calls.
                    appId = envInfo != null ? envInfo.getAppId() : -1;
                    monitor = new MetricBuffer(appId,context, OneIdHandler.getInstance(context).getLocalOneId());
                }
            }
        }
        // Tags are re-added on every call. A later call's context affects only these tags, since
        // the buffer keeps the context it was created with.
        monitor.addTags("appId", String.valueOf(appId));
        monitor.addTags("app_version", getAppVersion(context));
        monitor.addTags("platform", "android");
        monitor.addTags("system_version", Build.VERSION.RELEASE);
        monitor.addTags("build", DebugConfig.isDebugMode(context) ? "Debug" : "Release");
        return monitor;
    }

    public static String getAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7383587)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7383587);
        }
        if (context == null) {
            return "";
        }
        String appVersionName = "";

        try {
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
        }

        return appVersionName;
    }
}
