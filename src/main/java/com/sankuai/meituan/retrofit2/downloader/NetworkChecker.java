/*
 * Decides whether the current network permits a download of the given NetworkType.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;

public class NetworkChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNetworkAllowed(Context context, NetworkType networkType) {
        if (PatchProxy.isSupport(new Object[]{context, networkType}, null, changeQuickRedirect, 12474522)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, networkType}, null, changeQuickRedirect, 12474522)).booleanValue();
        }
        // Only WIFI_ONLY restricts the download, requiring a connected Wi-Fi network; every other
        // value, including null, is allowed.
        if (networkType == NetworkType.WIFI_ONLY) {
            return NetworkUtils.isWifiConnected(context);
        }
        return true;
    }
}
