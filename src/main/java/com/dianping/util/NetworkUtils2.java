/*
 * Reads the device's connectivity state and its Wi‑Fi surroundings, and turns them into flags,
 * integer type codes, summary strings, JSON arrays and a printable local IP address. Most methods
 * first ask PatchProxy whether the shared static changeQuickRedirect supports a replacement for
 * that call, passing the arguments and a per-method number. When it does, the method returns the
 * dispatched result instead of running its own body. Connectivity queries use the system
 * ConnectivityManager, while Wi‑Fi and telephony data come from managers that Privacy creates for
 * a caller-supplied bizId. Address lookup picks the first non-loopback, non-link-local address and
 * hands it to formatIpAddress, which for IPv6 runs packBytesToInt, compressZeroGroups and
 * formatIpv6 in that order.
 */
package com.dianping.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkUtils2 {
    public static final String EMPTY = "";
    public static final String TAG = "j0";
    public static final String TYPE_WIFI = "WIFI";
    /**
     * Static and shared by every method that consults PatchProxy. While no dispatch is supported
     * for a call, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    /**
     * Codes in the range 0 to 4 are the values that getNetworkTypeCode returns, although that
     * method writes them as literals rather than naming these constants.
     */
    public static final int UNKNOWN_TYPE = 0;
    public static final int WIFI_TYPE = 1;
    public static final int MOBILE_2G_TYPE = 2;
    public static final int MOBILE_3G_TYPE = 3;
    public static final int MOBILE_4G_TYPE = 4;
    /**
     * These three codes are the values that getActiveNetworkType returns. MOBILE_TYPE and
     * UNKNOWN_TYPE share the value 0, so the two code sets cannot be told apart by value alone.
     */
    public static final int MOBILE_TYPE = 0;
    public static final int WIFI_NETWORK_TYPE = 1;
    public static final int NONE_TYPE = -1;
    /**
     * Each IPv6 address is split into this many 16-bit groups, which takes all 16 address bytes
     * two at a time.
     */
    public static final int IPV6_GROUP_COUNT = 8;

    /**
     * None of the deprecated stubs reads any device state. They return fixed values: false, 0,
     * null, an empty string or an empty array.
     */
    @Deprecated
    public static boolean isDeprecatedWifi(Context context) {
        return false;
    }

    @Deprecated
    public static boolean isDeprecatedMobile(Context context) {
        return false;
    }

    @Deprecated
    public static int getDeprecatedInt(Context context) {
        return 0;
    }

    /**
     * Unless a dispatch is supported, this returns EMPTY without touching the Wi‑Fi hardware.
     */
    @Deprecated
    public static String getDeprecatedMac(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4994020)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4994020);
        }
        return EMPTY;
    }

    @Deprecated
    public static String getDeprecatedString(Context context) {
        return null;
    }

    @Deprecated
    public static com.meituan.android.common.locate.api.MtWifiManager getDeprecatedWifiManager(Context context) throws NullPointerException {
        return null;
    }

    @Deprecated
    public static String getDeprecatedBssid(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11482024)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11482024);
        }
        return EMPTY;
    }

    /**
     * Unless a dispatch is supported, this returns a new empty JSONArray each time, never a shared
     * instance.
     */
    @Deprecated
    public static JSONArray getDeprecatedWifiList(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5140340)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5140340);
        }
        return new JSONArray();
    }

    @Deprecated
    public static JSONArray getEmptyWifiJson(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13100397)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13100397);
        }
        return new JSONArray();
    }

    /**
     * The result is true only when an active NetworkInfo exists and reports isConnected(). A null
     * context or any failure falls through to the initial false.
     */
    public static boolean isNetworkConnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14906914)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14906914)).booleanValue();
        }
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The opposite check, with a different failure rule. A missing or unconnected network gives
     * true, but any exception gives false, so a failure reads as "not disconnected".
     */
    public static boolean isNetworkDisconnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        boolean result = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 383162)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 383162)).booleanValue();
        }
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This tests only that the active network's type is 1, which is ConnectivityManager.TYPE_WIFI,
     * and does not also call isConnected(). A null context or any Throwable gives false.
     */
    public static boolean isWifiConnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9717085)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9717085)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            try {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (info == null || info.getType() != 1) {
                    z = false;
                }
                return z;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Context must be non-null: there is no null check or catch here, so a failing service lookup
     * propagates to the caller.
     */
    public static int getActiveNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 565427)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 565427)).intValue();
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean isNetWorkConnected = false;
        // Unlike isNetworkConnected, a network that is still connecting counts here as active.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isNetWorkConnected = true;
        }
        if (isNetWorkConnected) {
            // Type 1 (Wi‑Fi) maps to 1, while type 0 (mobile) and every other type, such as
            // Ethernet, map to 0. So 0 does not prove a mobile link; only -1 means there is no
            // active network.
            int type = networkInfo.getType();
            if (type != 0) {
                return type != 1 ? 0 : 1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Builds a string of "ssid,bssid,rssi" entries joined by "|". The connected access point comes
     * first, followed by every scan result whose formatted entry differs from it. Results: "" when
     * the manager is null, null when creating the manager throws, and otherwise whatever could be
     * gathered, since failures in the connection or scan step are swallowed.
     */
    public static String getWifiSummary(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8872127)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8872127);
        }
        try {
            MtWifiManager manager = Privacy.createWifiManager(context, bizId);
            if (manager == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            String connectInfo = "";
            try {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                if (!(wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID()))) {
                    // The substring drops the first and last characters, which strips the quotes
                    // Android puts around a decodable SSID. The three replacements keep "|" and
                    // "," from clashing with the separators. For example, an SSID of "Cafe|A,B"
                    // becomes Cafe-A_B, giving Cafe-A_B,aa:bb:cc:dd:ee:ff,-55. An SSID of length
                    // one makes substring throw, and the catch below then leaves connectInfo
                    // empty.
                    connectInfo = String.format(Locale.US, "%s,%s,%d", wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1).replace("|", "-").replace(",", "_").replace("&", "-"), wifiInfo.getBSSID(), Integer.valueOf(wifiInfo.getRssi()));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // When connectInfo is empty, the first scan entry is still prefixed with "|", so the
            // result can begin with a separator.
            builder.append(connectInfo);
            try {
                List<ScanResult> results = manager.getScanResults();
                if (results != null) {
                    for (ScanResult info : results) {
                        // The scan SSID gets the same character replacements but no quote
                        // stripping, and the signal value comes from level rather than getRssi.
                        String result = String.format(Locale.US, "%s,%s,%d", info.SSID.replace("|", "-").replace(",", "_").replace("&", "-"), info.BSSID, Integer.valueOf(info.level));
                        // Duplicates are removed only by exact string equality with the connected
                        // entry. An access point whose scanned level differs from its current RSSI
                        // therefore appears twice.
                        if (!result.equals(connectInfo) && !TextUtils.isEmpty(result)) {
                            builder.append("|");
                            builder.append(result);
                        }
                    }
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            return builder.toString();
        } catch (Throwable e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * This is the first half of getWifiSummary on its own: just the connected entry in the same
     * "ssid,bssid,rssi" form, with no scan results.
     */
    public static String getConnectedWifiSummary(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11994844)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11994844);
        }
        Logger.verbose("TestNetworkUtils", "**********************");
        MtWifiManager manager;
        try {
            manager = Privacy.createWifiManager(context, bizId);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        String connectInfo = "";
        // The order of returns gives three outcomes: null when creating the manager throws, ""
        // when it yields null or there is no usable connection, and the formatted entry otherwise.
        if (manager == null) {
            return "";
        }
        try {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (!(wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID()))) {
                connectInfo = String.format(Locale.US, "%s,%s,%d", wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1).replace("|", "-").replace(",", "_").replace("&", "-"), wifiInfo.getBSSID(), Integer.valueOf(wifiInfo.getRssi()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return connectInfo;
    }

    /**
     * Returns a JSONArray of objects with keys ssid, mac and rssi. The connected router, when
     * present, comes first with connected set to true. Any failure leaves the array holding
     * whatever was already added, so callers get an array, never null.
     */
    public static JSONArray getWifiInfoJson(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4658473)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4658473);
        }
        JSONArray routers = new JSONArray();
        try {
            MtWifiManager manager = Privacy.createWifiManager(context, bizId);
            // Connection info is read only if isWifiConnected passes. Otherwise the array holds
            // scan entries alone.
            if (isWifiConnected(context)) {
                try {
                    WifiInfo wifiInfo = manager.getConnectionInfo();
                    // This requires a non-empty BSSID, whereas the summary methods require a
                    // non-empty SSID. The SSID is still stripped of its first and last characters
                    // as in getWifiSummary.
                    if (!(wifiInfo == null || TextUtils.isEmpty(wifiInfo.getBSSID()))) {
                        JSONObject connectRouter = new JSONObject();
                        connectRouter.put("ssid", wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
                        connectRouter.put("mac", wifiInfo.getBSSID());
                        connectRouter.put("rssi", wifiInfo.getRssi());
                        connectRouter.put("connected", true);
                        routers.put(connectRouter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Scan entries carry no connected key and are not deduplicated, so the connected
            // router usually appears twice, once flagged and once from the scan.
            try {
                List<ScanResult> results = manager.getScanResults();
                if (results != null && !results.isEmpty()) {
                    for (ScanResult info : results) {
                        JSONObject router = new JSONObject();
                        router.put("ssid", info.SSID);
                        router.put("mac", info.BSSID);
                        router.put("rssi", info.level);
                        routers.put(router);
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
            return routers;
        } catch (Throwable e3) {
            e3.printStackTrace();
        }
        return routers;
    }

    /**
     * Returns "WIFI", "2G", "3G", "4G", "5G" or EMPTY. Results come from the active NetworkInfo
     * only, with no Privacy manager involved. A null context, a missing service, no active
     * network, a type other than Wi‑Fi or mobile, or any exception all give EMPTY.
     */
    public static String getNetworkTypeName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 133070)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 133070);
        } else if (context == null) {
            return EMPTY;
        } else {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
                if (connMgr == null) {
                    return EMPTY;
                }
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return EMPTY;
                }
                if (networkInfo.getType() == 1) {
                    return TYPE_WIFI;
                }
                if (networkInfo.getType() != 0) {
                    return EMPTY;
                }
                // The subtype holds TelephonyManager network-type codes, grouped into generations:
                // 13 alone maps to 4G and 20 alone to 5G, while codes not listed give EMPTY.
                switch (networkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return NETWORK_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return NETWORK_3G;
                    case 13:
                        return NETWORK_4G;
                    case 20:
                        return NETWORK_5G;
                    default:
                        return EMPTY;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return EMPTY;
            }
        }
    }

    /**
     * Mirrors getNetworkTypeName but returns numeric codes: 0 unknown, 1 Wi‑Fi, 2 to 4 for mobile
     * generations. On mobile it takes the generation from a Privacy telephony manager rather than
     * from NetworkInfo's subtype.
     */
    public static int getNetworkTypeCode(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15818830)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15818830)).intValue();
        } else if (context == null) {
            return 0;
        } else {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
                if (connMgr == null) {
                    return 0;
                }
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return 0;
                }
                if (networkInfo.getType() == 1) {
                    return 1;
                }
                if (networkInfo.getType() != 0) {
                    return 0;
                }
                // When no telephony manager can be created for this bizId, a mobile link is
                // reported as 2 rather than as unknown.
                MtTelephonyManager telephonyManager = Privacy.createTelephonyManager(context, bizId);
                if (telephonyManager == null) {
                    return 2;
                }
                // The groupings match getNetworkTypeName's, so for example 13 gives 4. Any code
                // not listed, including every value above 15, falls to the default of 0.
                switch (telephonyManager.getNetworkType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                        return 4;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Unless a dispatch is supported, this logs a verbose line and returns the literal "fake"
     * without reading any hardware address.
     */
    public static String getFakeMacAddress(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3072289)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3072289);
        }
        Logger.verbose("dputils", "dputils mac");
        return "fake";
    }

    /**
     * Same scan loop as getWifiInfoJson, but the keys here are ssID, mac and weight, with weight
     * carrying the scan level, and no connected entry is added. Consumers must not treat the two
     * arrays as one format. A null manager throws inside the try and yields an empty array.
     */
    public static JSONArray getScanResultsJson(Context context, String bizId) {
        Object[] objArr = {context, bizId};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3849312)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3849312);
        }
        JSONArray routers = new JSONArray();
        try {
            MtWifiManager manager = Privacy.createWifiManager(context, bizId);
            List<ScanResult> results = manager.getScanResults();
            if (!(results == null || results.isEmpty())) {
                for (ScanResult info : results) {
                    JSONObject router = new JSONObject();
                    router.put("ssID", info.SSID);
                    router.put("mac", info.BSSID);
                    router.put("weight", info.level);
                    routers.put(router);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return routers;
    }

    /**
     * Returns null for a null context, and otherwise one formatted address string or null when
     * none qualifies.
     */
    public static String getLocalIpAddress(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12079454)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12079454);
        } else if (context == null) {
            return null;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            // getActiveNetwork exists only from API 23. Older devices fall back to scanning every
            // interface after a connectivity check.
            if (Build.VERSION.SDK_INT >= 23) {
                return getLocalIpAddressFromLinkProperties(cm);
            }
            return getLocalIpAddressFromInterfaces(cm);
        }
    }

    /**
     * Walks the link addresses of the active network in the order LinkProperties lists them. It
     * returns the first one that is neither loopback nor link-local, which may be IPv4 or IPv6
     * depending on that order.
     */
    @RequiresApi(api = 23)
    public static String getLocalIpAddressFromLinkProperties(ConnectivityManager cm) {
        Object[] objArr = {cm};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13776205)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13776205);
        } else if (cm == null) {
            return null;
        } else {
            Network network = cm.getActiveNetwork();
            LinkProperties linkProperties = cm.getLinkProperties(network);
            if (network != null && linkProperties != null) {
                for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                    InetAddress inetAddress = linkAddress.getAddress();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return formatIpAddress(inetAddress);
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * The ConnectivityManager here serves only as a gate: without a connected active network, the
     * result is null. The address itself comes from all system interfaces, not only the active
     * one.
     */
    public static String getLocalIpAddressFromInterfaces(ConnectivityManager cm) {
        Object[] objArr = {cm};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5781382)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5781382);
        } else if (cm == null) {
            return null;
        } else {
            NetworkInfo active = cm.getActiveNetworkInfo();
            if (active == null || !active.isConnected()) {
                return null;
            }
            try {
                // The first qualifying address wins, in the order interfaces and their addresses
                // are enumerated. Multicast and site-local addresses are not skipped. A
                // SocketException or any other failure gives null.
                Enumeration<NetworkInterface> em = NetworkInterface.getNetworkInterfaces();
                while (em.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddressEnum = em.nextElement().getInetAddresses();
                    while (inetAddressEnum.hasMoreElements()) {
                        InetAddress address = inetAddressEnum.nextElement();
                        if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                            return formatIpAddress(address);
                        }
                    }
                }
                return null;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Diagnostic only: it logs each interface address with its kind, then the counts of interfaces
     * and addresses. Nothing is returned and nothing is shared with other methods.
     */
    public static void logNetworkInterfaces() {
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5983959)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5983959);
            return;
        }
        try {
            Enumeration<NetworkInterface> em = NetworkInterface.getNetworkInterfaces();
            int size = 0;
            int innerSize = 0;
            while (em.hasMoreElements()) {
                NetworkInterface networkInterface = em.nextElement();
                size++;
                Enumeration<InetAddress> inetAddressEnum = networkInterface.getInetAddresses();
                while (inetAddressEnum.hasMoreElements()) {
                    innerSize++;
                    InetAddress address = inetAddressEnum.nextElement();
                    StringBuilder builder = new StringBuilder();
                    String info = "";
                    // The checks run in order, so an address gets only the first label that
                    // matches. A link-local IPv6 address is therefore labelled LinkLocalAddress,
                    // not Inet6Address, and an address matching none of the checks gets an empty
                    // label.
                    if (address.isLinkLocalAddress()) {
                        info = "" + "the type is LinkLocalAddress";
                    } else if (address.isLoopbackAddress()) {
                        info = "" + "the type is LoopbackAddress";
                    } else if (address.isMulticastAddress()) {
                        info = "" + "the type is MulticastAddress";
                    } else if (address.isSiteLocalAddress()) {
                        info = "" + "the type is SiteLocalAddress";
                    } else if (address instanceof Inet6Address) {
                        info = "" + "the type is Inet6Address";
                    } else if (address instanceof Inet4Address) {
                        info = "" + "the type is Inet4Address";
                    }
                    builder.append(info);
                    builder.append("  IP Address ");
                    builder.append(formatIpAddress(address));
                    Logger.verbose("TestNetworkUtils", builder.toString());
                }
            }
            Logger.verbose("TestNetworkUtils", "NetworkInterface size is " + size);
            Logger.verbose("TestNetworkUtils", "InetAddress size is " + innerSize);
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * IPv4 goes straight to getHostAddress. Any other address is treated as 16 bytes and rendered
     * without a scope suffix, using lowercase hex and the longest zero run compressed. For
     * example, 2001:0db8:0000:0000:0000:0000:0000:0001 becomes 2001:db8::1.
     */
    public static String formatIpAddress(InetAddress address) {
        Object[] objArr = {address};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16055757)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16055757);
        }
        if (address instanceof Inet4Address) {
            return address.getHostAddress();
        }
        // For an IPv6 address, getAddress returns 16 bytes in network order, so the bytes at 2i
        // and 2i+1 hold group i.
        byte[] bytes = address.getAddress();
        int[] x = new int[IPV6_GROUP_COUNT];
        for (int i = 0; i < x.length; i++) {
            int i2 = i * 2;
            // Passing two zero high bytes keeps each group within 0 to 65535. The marker -1 that
            // compressZeroGroups writes can then never collide with a real value. Example: bytes
            // 0x0d and 0xb8 give 0x0db8, which is 3512.
            x[i] = packBytesToInt((byte) 0, (byte) 0, bytes[i2], bytes[i2 + 1]);
        }
        // Must run before formatIpv6, which reads the -1 markers this step writes into the same
        // array.
        compressZeroGroups(x);
        return formatIpv6(x);
    }

    /**
     * Finds the longest run of zero groups and overwrites it in place with -1. On a tie the
     * earliest run is kept, because a later run must be strictly longer. A single zero is left
     * alone since runs shorter than 2 are not marked. For [0x2001,0xdb8,0,0,0,0,0,1], the run
     * starting at index 2 with length 5 becomes -1.
     */
    public static void compressZeroGroups(int[] x) {
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{x}, null, changeQuickRedirect, 7200421)) {
            PatchProxy.accessDispatch(new Object[]{x}, null, changeQuickRedirect, 7200421);
            return;
        }
        int bestRunStart = -1;
        int bestRunLength = -1;
        int runStart = -1;
        // The loop goes one index past the end so that a zero run reaching the last group still
        // gets closed and measured. For example, [1,0,0,0,0,0,0,0] yields a run starting at 1 with
        // length 7.
        for (int i = 0; i < x.length + 1; i++) {
            if (i >= x.length || x[i] != 0) {
                if (runStart >= 0) {
                    int runLength = i - runStart;
                    if (runLength > bestRunLength) {
                        bestRunStart = runStart;
                        bestRunLength = runLength;
                    }
                    runStart = -1;
                }
            } else if (runStart < 0) {
                runStart = i;
            }
        }
        // Arrays.fill's end index is exclusive, so start plus length covers exactly the run.
        if (bestRunLength >= 2) {
            Arrays.fill(x, bestRunStart, bestRunStart + bestRunLength, -1);
        }
    }

    /**
     * Writes each non-negative group as lowercase hex without leading zeros, with a colon only
     * between two adjacent numbers. The sizing of 39 fits eight four-digit groups and seven
     * colons.
     */
    public static String formatIpv6(int[] x) {
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{x}, null, changeQuickRedirect, 10837043)) {
            return (String) PatchProxy.accessDispatch(new Object[]{x}, null, changeQuickRedirect, 10837043);
        }
        StringBuilder buf = new StringBuilder(39);
        boolean lastWasNumber = false;
        for (int i = 0; i < x.length; i++) {
            boolean current = x[i] >= 0;
            if (current) {
                if (lastWasNumber) {
                    buf.append(':');
                }
                buf.append(Integer.toHexString(x[i]));
            } else if (i == 0 || lastWasNumber) {
                buf.append("::");
            }
            lastWasNumber = current;
        }
        return buf.toString();
    }

    public static int packBytesToInt(byte b1, byte b2, byte b3, byte b4) {
        Object[] objArr = {new Byte(b1), new Byte(b2), new Byte(b3), new Byte(b4)};
        ChangeQuickRedirect changeQuickRedirect = NetworkUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8659463)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8659463)).intValue();
        }
        // Joins four bytes big-endian into one int. The masks with 255 stop sign extension;
        // without them, byte 0x80 would widen to 0xffffff80 and corrupt the higher bytes. b1 needs
        // no mask because shifting by 24 discards its extended bits. Example: bytes 0, 0, 0xfe,
        // 0x80 give 0xfe80, which is 65152.
        return (b1 << 24) | ((b2 & 255) << 16) | ((b3 & 255) << 8) | (b4 & 255);
    }
}
