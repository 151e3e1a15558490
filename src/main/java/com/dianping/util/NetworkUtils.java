/*
 * Classifies the active network connection as Wi-Fi, 2G, 3G or 4G through Android's
 * ConnectivityManager, returning the empty TYPE_UNKNOWN label when it cannot tell.
 * getNetworkTypeCode turns one of these labels into a small integer, so the two methods are meant
 * to be chained: label first, then code.
 */
package com.dianping.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    /**
     * Returned for a null context, a missing service, no active network, a network that is neither
     * Wi-Fi nor mobile, an unlisted mobile subtype, or any exception.
     */
    public static final String TYPE_UNKNOWN = "";
    public static final String TYPE_WIFI = "WIFI";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 3873966)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 3873966);
        } else if (context == null) {
            return TYPE_UNKNOWN;
        } else {
            String networkType = TYPE_UNKNOWN;
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
                if (manager == null) {
                    return networkType;
                }
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return networkType;
                }
                // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE.
                if (activeNetwork.getType() == 1) {
                    return TYPE_WIFI;
                }
                if (activeNetwork.getType() == 0) {
                    // mobile network: map the subtype to a generation
                    switch (activeNetwork.getSubtype()) {
                        // These cases are TelephonyManager NETWORK_TYPE_* values, e.g. 1 is GPRS
                        // and 2 is EDGE, 3 is UMTS and 8 is HSDPA, and 13 is LTE; subtypes not
                        // listed fall through to the empty result.
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return TYPE_2G;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return TYPE_3G;
                        case 13:
                            return TYPE_4G;
                    }
                }
                return networkType;
            } catch (Exception e) {
            }
            return networkType;
        }
    }

    /**
     * Maps the labels from getNetworkType to codes: WIFI 1, 2G 2, 3G 3, 4G 4, and anything else,
     * including "", to 0; a null argument throws NullPointerException because a switch on a null
     * String does so.
     */
    public static int getNetworkTypeCode(String networkType) {
        Object[] objArr = {networkType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6738300)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6738300)).intValue();
        }
        switch (networkType) {
            case "2G":
                return 2;
            case "3G":
                return 3;
            case "4G":
                return 4;
            case "WIFI":
                return 1;
            default:
                return 0;
        }
    }
}
