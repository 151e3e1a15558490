/*
 * Gathers device and build facts for reports: the OS fields come from Build when the object is
 * made, and the constructor adds the package name as token and the versionCode as buildVersion,
 * while the other fields stay empty unless set from outside.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The device and build facts that go with each report.
 */
public class MetricsInfo {

    public String os = "Android";
    public String osVersion = Build.VERSION.RELEASE;
    public String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    public String token = "";
    public String apkHash = "";
    public String buildVersion = "";
    public String appStore = "";
    public String uuid = "";

    public MetricsInfo(Context context) {
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buildVersion = String.valueOf(info.versionCode);
        } catch (Exception e) {
            buildVersion = "";
        }
        token = context.getPackageName();
    }

    public String getToken() {
        return token;
    }

    public String getApkHash() {
        return apkHash;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getAppStore() {
        return appStore;
    }

    public String getUuid() {
        return uuid;
    }
}
