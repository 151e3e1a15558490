package com.meituan.android.base;

import android.os.Build;

/**
 * App-wide values of the base library: channel, ids, version and the launch source, set by the
 * app at start and read everywhere.
 */
public class BaseConfig {
    public static String VERSION_NAME = "";
    public static String versionName = "";
    public static int versionCode = 0;
    public static String os = "Android " + Build.VERSION.RELEASE;
    public static String channel = "";
    public static String deviceId = "";
    public static String uuid = "";
    public static String pushId = "";
    /** Where the app was launched from: "group" for the launcher, "push" for a push. */
    public static String launch = "group";
    public static String stid = "";
    public static String ctPoi = "";
    public static String entrance = "";

    public static volatile String launchRoute;
    public static volatile Boolean launchComplete;
    public static volatile String launchStep;

    public static String getLaunchRoute() {
        return launchRoute;
    }

    public static Boolean getLaunchComplete() {
        return launchComplete;
    }

    public static String getLaunchStep() {
        return launchStep;
    }
}
