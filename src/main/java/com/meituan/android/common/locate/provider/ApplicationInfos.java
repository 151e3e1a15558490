/*
 * Holds the host app's package name and version name in static fields, read once when the first
 * instance is built, plus the auth key and city id that requests read through static getters.
 * getInstance builds that instance lazily under a class lock, so the package fields stay null
 * until it runs with a non-null context.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The package and version of the app that uses the locate sdk, with the auth key and city that its
 * requests carry.
 */
public class ApplicationInfos {
    private static volatile ApplicationInfos sInstance;
    public static String platformName;
    public static String platformVersion;
    private static volatile String sAppAuthkey = "";
    private static volatile String sRequestCityid = "";

    private ApplicationInfos(Context context) {
        platformName = context.getPackageName();
        try {
            // Flag 0 asks for the basic package info; any failure, such as the package not being
            // found, leaves the version empty rather than null.
            PackageInfo info = context.getPackageManager().getPackageInfo(platformName, 0);
            platformVersion = info.versionName;
        } catch (Throwable e) {
            platformVersion = "";
        }
    }

    public static ApplicationInfos getInstance(Context context) {
        // With a null context this returns whatever instance exists, which is null if none has
        // been built yet.
        if (sInstance == null && context != null) {
            synchronized (ApplicationInfos.class) {
                if (sInstance == null) {
                    sInstance = new ApplicationInfos(context);
                }
            }
        }
        return sInstance;
    }

    public static String getAppAuthkey() {
        return sAppAuthkey;
    }

    public static String getRequestCityid() {
        return sRequestCityid;
    }
}
