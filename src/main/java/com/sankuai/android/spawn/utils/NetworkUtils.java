/*
 * Reads connectivity facts through the system ConnectivityManager: the extra info of the mobile
 * network, and whether the active network is Wi-Fi. Both methods turn failures into a neutral
 * answer instead of throwing, giving an empty string for the first and false for the second.
 */
package com.sankuai.android.spawn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wifi及CMWAP接入类型
 */
public class NetworkUtils {

    public static final String EMPTY = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取移动网络的附加信息
     *
     * @return 附加信息，获取失败时为空字符串
     */
    public static String getNetworkExtraInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12992643)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, 12992643);
        }
        // Stays empty if any step below throws, for example on a null context, a missing service
        // or no mobile NetworkInfo, because the exception is swallowed.
        String result = EMPTY;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            result = ni.getExtraInfo();
        } catch (Exception ignored) {
        }
        // getExtraInfo may return null, so callers get "" rather than null in every failure case.
        return result != null ? result : EMPTY;
    }

    /**
     * 是否处于wifi状态
     *
     * @return true表示当前是wifi状态
     */
    public static boolean isWifiConnected(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11518717)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, 11518717);
        }
        // A null context answers false here instead of reaching the try block.
        if (context == null) {
            return false;
        }

        NetworkInfo info;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            return false;
        }
        // True only when an active network exists and its type is TYPE_WIFI; a mobile or absent
        // network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
