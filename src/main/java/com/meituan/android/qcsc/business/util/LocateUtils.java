/*
 * Answers whether the device's location providers are on, and opens the system screen where the
 * user can turn them on. Provider checks go through isProviderEnable, which turns any exception
 * into false. openLocationSettings relies on getLocationSettingsIntent to pick the most specific
 * settings screen that some activity can handle.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.qcs.c.android.aop.HijackPermissionCheckerOnM;
import com.meituan.qcs.android.app.log.ErrorLogger;

/**
 * 定位相关的辅助类
 */
public final class LocateUtils {

    /**
     * 返回一个有效 Intent，用于查看位置设置。
     *
     * @param context Context to be used when querying the package manager for available Activities
     *                that match the Intent.
     * @return Return a null value if no Intent is available.
     */
    public static Intent getLocationSettingsIntent(Context context) {
        // Prefers the location-source screen and falls back to the general settings screen,
        // returning null only when neither resolves.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (isIntentResolvable(context, intent)) {
            return intent;
        }
        intent = new Intent(Settings.ACTION_SETTINGS);
        return isIntentResolvable(context, intent) ? intent : null;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Counts activities matching with MATCH_DEFAULT_ONLY; one or more counts as resolvable.
        return context.getPackageManager()
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 信息的定位系统是否开放
     */
    public static boolean isLocationEnabled(@NonNull Context context) {
        // Network is checked first and short-circuits, so GPS is queried only when network is off;
        // either provider being on is enough.
        return isProviderEnable(context, LocationManager.NETWORK_PROVIDER)
            || isProviderEnable(context, LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否开启指定定位
     */
    public static boolean isProviderEnable(@NonNull Context context, String provider) {
        try {
            LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return HijackPermissionCheckerOnM.isProviderEnabled(mgr, provider);
        } catch (Exception e) {
            // Any exception, including a failed system-service lookup, is reported and treated as
            // disabled.
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.LocateUtils",
                    "com.meituan.android.qcsc.business.util.LocateUtils.isProviderEnable(android.content.Context,java.lang.String)");
        }
        return false;
    }

    public static void openLocationSettings(@NonNull Activity activity) {
        Intent intent = getLocationSettingsIntent(activity);
        // With no resolvable settings screen, nothing is started.
        if (null == intent) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * GPS 定位是否开启
     */
    public static boolean isGpsEnabled(@NonNull Context context) {
        return isProviderEnable(context, LocationManager.GPS_PROVIDER);
    }

    /**
     * 展示WiFi定位信息
     */
    public static boolean isWifiLocationInfoEnabled(Context context) {
        // Reads a flag kept in multi-process storage that defaults to true when it was never
        // written.
        return CoreStorage.getMultiProcess(context).getBoolean("location_wifi_info", true);
    }
}
