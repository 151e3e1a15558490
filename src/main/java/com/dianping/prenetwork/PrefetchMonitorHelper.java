/*
 * Supplies one lazily created MetricMonitorService for prefetch metrics, tagged with the app id,
 * app version, platform, OS release and build type, and reads the app version from the package
 * manager.
 */
package com.dianping.prenetwork;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchMonitorHelper {
    public static MetricMonitorService monitor;
    public static int appId;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MetricMonitorService getMonitor(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14403122)) {
            return (MetricMonitorService) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14403122);
        }
        if (monitor == null) {
            com.meituan.android.mrn.config.AppEnvInfo appEnvInfo = com.meituan.android.mrn.config.AppInfo.getAppEnvInfo();
            // Falls back to -1 when no app environment info is available, and that value is then
            // used both to create the service and for its appId tag.
            appId = appEnvInfo != null ? appEnvInfo.getAppId() : -1;
            monitor = new MetricMonitorService(appId, context, OneIdHandler.getInstance(context).getLocalOneId());
        }
        // Tags are added on every call, not only at creation, so the version and build tags are
        // read again from the context passed in each time.
        monitor.addTags("appId", String.valueOf(appId));
        monitor.addTags("app_version", getAppVersion(context));
        monitor.addTags("platform", "android");
        monitor.addTags("system_version", Build.VERSION.RELEASE);
        monitor.addTags("build", com.meituan.android.mrn.debug.DebugConfig.isDebuggable(context) ? "Debug" : "Release");
        return monitor;
    }

    public static String getAppVersion(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 985047)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 985047);
        }
        // A null context, or any exception from the package lookup, yields an empty version string
        // rather than a failure.
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
