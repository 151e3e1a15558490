package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the app that go with each monitor report.
 */
public class AppInfo {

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
