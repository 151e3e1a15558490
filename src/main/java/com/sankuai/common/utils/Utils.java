package com.sankuai.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device helpers shared by the business modules.
 */
public class Utils {

    /**
     * The device's id for the given app: its Android id, or "DeviceId0" when there is none.
     */
    public static String getDeviceId(String packageName, Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "DeviceId0" : androidId;
    }

    /**
     * The app's installed package info (its version name and code); an empty one when it can't be
     * read.
     */
    public static android.content.pm.PackageInfo getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.versionName = "";
            return info;
        }
    }
}
