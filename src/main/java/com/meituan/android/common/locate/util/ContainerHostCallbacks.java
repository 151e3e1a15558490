package com.meituan.android.common.locate.util;

/**
 * Mac address helpers.
 */
public class ContainerHostCallbacks {

    /** The bssid as a number, 0 when it is not a valid mac. */
    public static long b(String bssid) {
        return WifiUtils.getMac(bssid);
    }
}
