/*
 * Redirects launches of MMP apps that are offline to an MSC offline page. processIntent checks the
 * process (or the flag z) and requires a hierarchical data URI, then hands off to
 * handleMMPOfflineRoute. That method honours a config rollback switch, requires the path /mmp and
 * looks up the app name: in the MSCConfig map, or in names from registerMMPAppName when that map
 * is empty. On a rewrite it replaces the intent's data with an mmpoffline URI, pins the package
 * and sends a launch count metric.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.process.MscProcess;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.PreloadTracker;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MMPOfflineRouter extends PreloadTracker {
    public static final String MMP_OFFLINE_APP_ID = "<MMP_OFFLINE_APP_ID>";
    public static final String TAG_MMP_OFFLINE = "MMPOfflineInstrumentation";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by registerMMPAppName and consulted only when the config map is null or empty.
     */
    public static volatile Map<String, String> mmpAppNames = new HashMap();

    // Rewrites a "/mmp" launch of an offline MMP app to the MSC offline page.
    public static boolean handleMMPOfflineRoute(Context context, Uri uri, Intent intent, boolean z) {
        Object[] objArr = {context, uri, intent, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Map map;
        String appName;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9362931)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9362931);
        }
        String tag = TAG_MMP_OFFLINE;
        // The rollback switch turns this route off before the intent is inspected at all.
        if (MSCConfig.shouldRollbackRouteBackup()) {
            ReporterLogger.log(tag, "need to rollback route backup");
            return false;
        } else if (!TextUtils.equals(uri.getPath(), "/mmp")) {
            return false;
        } else {
            String appId = IntentUtils.getStringParam(intent, "appId");
            boolean isMSCApp = StringChecks.isMSCAppId(appId);
            map = MSCConfig.getMMPOfflineAppNames();
            // By default a non-MSC app id is routed when MMP is offline as a whole; an app id
            // listed below forces routing either way.
            boolean shouldRoute = !isMSCApp && MSCEnvHelper.isMMPOffline();
            appName = "";
            // A non-empty config map fully replaces the registered names. Example: with config
            // {a:X}, registered {b:Y} and appId b, the registered name is ignored, and the default
            // decision applies with an empty appName.
            if (map == null || map.isEmpty()) {
                if (!mmpAppNames.isEmpty() && mmpAppNames.containsKey(appId)) {
                    appName = mmpAppNames.get(appId);
                    shouldRoute = true;
                }
            } else if (map.containsKey(appId)) {
                appName = (String) map.get(appId);
                shouldRoute = true;
            }
            if (!shouldRoute) {
                return false;
            }
            // The original scheme is kept so the new URI uses the same scheme as the launch.
            String scheme = Uri.parse(uri.toString()).getScheme();
            // Example: appId 123 with name N gives appId=123, mmpAppName=N, an encoded targetPath
            // of /pages/index/index?mmpAppId=123&mmpAppName=N, and routeFromMMP=true. appName is
            // empty when only the global offline flag triggered the route.
            Uri build = new Uri.Builder().scheme(scheme).authority("www.exampleapp.example").path("mmpoffline").appendQueryParameter("appId", appId).appendQueryParameter("mmpAppName", appName).appendQueryParameter("targetPath", new Uri.Builder().path("/pages/index/index").appendQueryParameter("mmpAppId", appId).appendQueryParameter("mmpAppName", appName).toString()).appendQueryParameter("routeFromMMP", "true").build();
            // The package keeps the launch inside this app.
            intent.setPackage(context.getPackageName());
            intent.setData(build);
            // The metric is sent only after the intent has been rewritten.
            new MSCReporter().record("msc.offline.mmp.launch.count").tag("mmpAppId", appId).tag("mmpUrl", build.toString()).tag("originUrl", uri.toString()).tag("originPath", IntentUtils.getStringParam(intent, "targetPath")).send();
            ReporterLogger.w(tag, "originUri:", uri.toString(), "newUri:", intent.getData().toString());
            return true;
        }
    }

    @Override
    public boolean processIntent(Context context, Intent intent, boolean z) {
        Object[] objArr = {context, intent, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7302348)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7302348);
        }
        // Other processes never rewrite unless z is true.
        if (z || MscProcess.isMainProcess() || MscProcess.STANDARD.isCurrentProcess()) {
            Uri data = intent.getData();
            // Missing or non-hierarchical data returns false and leaves the intent untouched.
            return data != null && data.isHierarchical() && handleMMPOfflineRoute(context, data, intent, z);
        }
        return false;
    }

    public MMPOfflineRouter(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2756230)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2756230);
        }
    }

    public static void registerMMPAppName(String appId, String appName) {
        Object[] objArr = {appId, appName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14680427)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14680427);
        } else {
            // Replaces any earlier name for the same appId.
            mmpAppNames.put(appId, appName);
        }
    }
}
