package com.sankuai.android.share.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What this device and build offer to the share channels.
 */
public class DeviceUtils {

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The QQ share SDK is in this build. */
    public static boolean hasQQ(Context context) {
        return hasClass("com.tencent.tauth.Tencent");
    }

    /** The WeChat share SDK is in this build. */
    public static boolean hasWeChat(Context context) {
        return hasClass("com.tencent.mm.opensdk.openapi.WXAPIFactory");
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
