/*
 * Turns the device's current connection into one label: "Unavailable", "WiFi", "2G", "3G", "4G",
 * "5G", the mobile subtype name, or "invalid". getNetworkTypeName reads the active NetworkInfo
 * through getActiveNetworkInfo2 and separates Wi-Fi from mobile by the connection's type name. For
 * mobile, it asks getCellularNetworkType to sort the TelephonyManager network type into a
 * generation. It falls back to the connection's subtype name only when that result is "invalid".
 * No state is kept between calls.
 */
package com.sankuai.waimai.alita.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class NetworkTypeUtil {
    /**
     * Each of these two names is compared case-insensitively with NetworkInfo.getTypeName() to
     * choose the Wi-Fi or mobile branch.
     */
    public static final String TYPE_NAME_MOBILE = "mobile";
    public static final String TYPE_NAME_WIFI = "wifi";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Names codes 19 and 20, which the switch in getCellularNetworkType maps to "4G" and "5G".
     */
    public interface NetworkTypeCodes {
        int LTE_CA_TYPE = 19;
        int NR_TYPE = 20;
    }

    /**
     * Holds the string labels returned by getNetworkTypeName. SOURCE retention drops the
     * annotation at compile time, leaving only the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {
        public static final String NETWORKTYPE_2G = "2G";
        public static final String NETWORKTYPE_3G = "3G";
        public static final String NETWORKTYPE_4G = "4G";
        public static final String NETWORKTYPE_5G = "5G";
        public static final String NETWORKTYPE_INVALID = "invalid";
        public static final String NETWORKTYPE_UNAVAILABLE = "Unavailable";
        public static final String NETWORKTYPE_WIFI = "WiFi";
    }

    public static String getNetworkTypeName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "17e511efff4f3faa9a86e17f934ccf72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "17e511efff4f3faa9a86e17f934ccf72");
        }
        // "invalid" is both the result for a connection that is neither Wi-Fi nor mobile and the
        // marker that getCellularNetworkType could not classify the network.
        String str = NetworkType.NETWORKTYPE_INVALID;
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        // A network that exists but is not yet connected also counts as unavailable.
        if (activeNetworkInfo2 == null || !activeNetworkInfo2.isConnected()) {
            return NetworkType.NETWORKTYPE_UNAVAILABLE;
        }
        String typeName = activeNetworkInfo2.getTypeName();
        if (typeName.equalsIgnoreCase(TYPE_NAME_WIFI)) {
            return NetworkType.NETWORKTYPE_WIFI;
        }
        if (!typeName.equalsIgnoreCase(TYPE_NAME_MOBILE)) {
            return str;
        }
        String cellularNetworkType = getCellularNetworkType(context);
        // equals is enough here because getCellularNetworkType returns these same constant
        // strings.
        if (!cellularNetworkType.equals(str)) {
            return cellularNetworkType;
        }
        // Unknown telephony type: fall back to the connection's subtype name
        String subtypeName = activeNetworkInfo2.getSubtypeName();
        // Example: an unclassified telephony code with subtype "wcdma", in any case, gives "3G". A
        // subtype such as "HSPA+" is returned as it stands, so callers can receive labels that are
        // not in NetworkType.
        return ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) ? NetworkType.NETWORKTYPE_3G : subtypeName;
    }

    private static String getCellularNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "2cb50679b5ab9c1a8d1c4bcf2729138a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "2cb50679b5ab9c1a8d1c4bcf2729138a");
        }
        // "phone" is the telephony service name. A missing service, or one of another type, fails
        // the instanceof check and yields "invalid" rather than an exception.
        Object systemService = context.getSystemService("phone");
        if (!(systemService instanceof TelephonyManager)) {
            return NetworkType.NETWORKTYPE_INVALID;
        }
        // Example: a getNetworkType() result of 13 falls into the 4G group and 20 gives "5G". A
        // result of 0, or any code not listed, reaches the default branch and yields "invalid",
        // which sends getNetworkTypeName to its subtype fallback.
        switch (((TelephonyManager) systemService).getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetworkType.NETWORKTYPE_2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetworkType.NETWORKTYPE_3G;
            case 13:
            case 18:
            case 19:
                return NetworkType.NETWORKTYPE_4G;
            case 20:
                return NetworkType.NETWORKTYPE_5G;
            default:
                return NetworkType.NETWORKTYPE_INVALID;
        }
    }

    /**
     * Returns the ConnectivityManager's active network info. It returns null when the service is
     * unavailable, when there is no active network, or when the lookup throws, for example because
     * the caller lacks the network-state permission.
     */
    @Nullable
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "ae53faffb898aa9dde031c2b17c69369", 4611686018427387904L)) {
            return (NetworkInfo) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "ae53faffb898aa9dde031c2b17c69369");
        }
        try {
            Object systemService = context.getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                return ((ConnectivityManager) systemService).getActiveNetworkInfo();
            }
        } catch (Exception unused) {
            // treated as no active network
        }
        return null;
    }
}
