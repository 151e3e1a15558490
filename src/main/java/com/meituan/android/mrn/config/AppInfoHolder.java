package com.meituan.android.mrn.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.mrn.common.MRNContextHolder;

/**
 * The app's info for the container: the host's {@link AppEnvInfo} when the service loader has one,
 * else the app's own name and version code (no channel, user or device).
 */
public class AppInfoHolder {

    public static MRNAppInfo getAppInfo() {
        AppEnvInfo envInfo = AppInfo.getAppEnvInfo();
        if (envInfo != null) {
            return new MRNAppInfo(envInfo.getAppName(), envInfo.getBuildNumber(), envInfo.getChannel(), envInfo.getUserId(), envInfo.getDeviceId());
        }
        Context context = MRNContextHolder.getContext();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new MRNAppInfo(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), versionCode, null, null, null);
    }
}
