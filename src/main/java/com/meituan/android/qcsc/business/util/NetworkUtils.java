/*
 * Reads network and OS details from the platform. getNetWorkType reports the active network's type
 * and swallows any failure. isNetworkAvailable checks that the active network is both available
 * and connected.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.qcs.android.app.log.ErrorLogger;

public class NetworkUtils {

    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                String mainNetworkTypeName = networkInfo == null ? "" : networkInfo.getTypeName(); //主要的网络类型，包括WIFI、MOBILE、VPN等
                String realNetworkTypeName = networkInfo == null ? "" : networkInfo.getSubtypeName(); // 具体的网络类型，包括4G、2G、5G等
                // On mobile data the subtype name, such as "LTE", is returned when present.
                // Otherwise the main type name, such as "WIFI", is returned, and it is "" when
                // there is no active network.
                return "MOBILE".equals(mainNetworkTypeName) && !TextUtils.isEmpty(realNetworkTypeName) ? realNetworkTypeName : mainNetworkTypeName;
            }
        } catch (Throwable t) {
            // Any throwable is reported, and the method then returns "", as it also does when no
            // ConnectivityManager is available.
            ErrorLogger.Instance.reportException(t, "com.meituan.android.qcsc.business.util.NetworkUtils", "com.meituan.android.qcsc.business.util.NetworkUtils.getNetWorkType(android.content.Context)");
        }

        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network counts as offline.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable() && networkInfo.isConnected();
            }
        }
        return false;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
