package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the app that go with each monitor report.
 */
public class AppInfo {

    public static volatile Context context;
    public static volatile int appId;

    /**
     * Sets the app id reported with the metrics and keeps the context for the other facts.
     */
    public static void init(Context ctx, int id) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
    }

    public static int getAppId(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
        return appId;
    }

    public static String getPlatformName() {
        return "android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * A tag value as sent: "" for null (the encoder strips blanks itself).
     */
    public static String normalize(String value) {
        return value == null ? "" : value;
    }

    public static String getAppVersion() {
        Context ctx = context;
        return ctx == null ? "" : getAppVersion(ctx);
    }

    /**
     * The versionName of the app's package, or "" when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
