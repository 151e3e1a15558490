/*
 * Reads details of the running app from its Context through the package manager: a meta-data name,
 * the version code and name, and the debuggable flag. Every method returns a fallback instead of
 * throwing when the context is null, and the three lookups catch any exception from the package
 * manager. The fallbacks differ: a null context gives "" everywhere except isDebuggable, which
 * gives false, while a failed lookup gives "" for the name, "0" for the version code and "" for
 * the version name.
 */
package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static String getAppName(Context context) {
        String appName;
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 10860024)) {
            return (String) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 10860024);
        }
        if (context == null) {
            return "";
        }
        try {
            String packageName = context.getPackageName();
            // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle is not
            // filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 128);
            // If the manifest declares no meta-data, metaData is null and this line throws; the
            // catch below then returns "", just as a missing APP_NAME key does.
            String appName2 = appInfo.metaData.getString("APP_NAME");
            if (appName2 != null) {
                appName = appName2;
            } else {
                appName = "";
            }
            return appName;
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getVersionCode(Context context) {
        String versionCode;
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 12172823)) {
            return (String) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 12172823);
        }
        if (context == null) {
            return "";
        }
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 16384);
            // versionCode is an int, so it is turned into its decimal text, for example 42 becomes
            // "42".
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            versionCode = "0";
        }
        return versionCode;
    }
    
    public static String getVersionName(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 13659263)) {
            return (String) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 13659263);
        }
        if (context == null) {
            return "";
        }
        // Starts as "" so that a failed lookup, whose exception is swallowed, still returns the
        // empty string.
        String versionName = "";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 16384);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
    
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, 6711576)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, 6711576)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Tests the bit with value 2 in the application flags, which is
        // ApplicationInfo.FLAG_DEBUGGABLE; for example flags 3 give true and flags 1 give false.
        debuggable = (context.getApplicationInfo().flags & 2) != 0;
        return debuggable;
    }
}
