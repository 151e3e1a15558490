/*
 * Checks whether the device's current network type, as returned by PrefetchTracker, is one of a
 * given set of labels, with "4G", "5G" and "WIFI" preset as the fast-network set. It also checks
 * whether the OS API level falls outside 24–25. Every method first offers the call to PatchProxy,
 * which returns a patched result instead when one is registered for that method's id.
 */
package com.meituan.android.neohybrid.util;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class NetworkUtils {

    /**
     * Patch hook passed to PatchProxy; when isSupport accepts a method's id, the dispatched result
     * is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断当前是否是较高负载网络 (4g, 5g, wifi)
     *
     * @param context context
     * @return 是否是较高负载网络
     */
    public static boolean isFastNetwork(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2186717)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2186717);
        }
        if (context == null) {
            return false;
        }
        // A new set is built on every call. Matching uses exact, case-sensitive string equality,
        // so a reported type spelled "wifi" or "4g" would not count as fast.
        Set<String> validNetworkSet = new HashSet<>();
        validNetworkSet.add("4G");
        validNetworkSet.add("5G");
        validNetworkSet.add("WIFI");
        return NetworkUtils.isNetworkTypeIn(context, validNetworkSet);
    }

    /**
     * 判断当前网络类型是否在指定的集合内
     *
     * @param context              context
     * @param expectedNetworkTypes 期望的网络类型集合 例如: {"WIFI", "4G", "5G"}
     * @return 当前网络类型是否在期望指定的集合内
     */
    public static boolean isNetworkTypeIn(Context context, Set<String> expectedNetworkTypes) {
        if (PatchProxy.isSupport(new Object[]{context, expectedNetworkTypes}, null, changeQuickRedirect, 7198921)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, expectedNetworkTypes}, null, changeQuickRedirect, 7198921);
        }
        // A null or empty set returns false before the network type is looked up, because nothing
        // can match an empty set.
        if (context == null || expectedNetworkTypes == null || expectedNetworkTypes.isEmpty()) {
            return false;
        }
        String networkType = PrefetchTracker.getNetworkType(context);
        return expectedNetworkTypes.contains(networkType);
    }


    public static boolean isNotNougatSdk() {  // API 24 和 25 返回 false
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12549807)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12549807);
        }
        // Levels below 24 (for example 23) and above 25 (for example 26) both yield true, so this
        // is not a minimum-version check.
        return android.os.Build.VERSION.SDK_INT != 24 && android.os.Build.VERSION.SDK_INT != 25;
    }
}
