package com.dianping.nvnetwork.util;

import android.os.Build;

import com.dianping.nvnetwork.AppConfig;

import java.net.URL;

/**
 * Device and url facts that the request router needs.
 */
public class DeviceUtils {

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * True when the url's host and path is one of the main tunnel urls, which are routed by the
     * main tunnel switches with HTTP as fallback.
     */
    public static boolean isSpecialRouteUrl(String url) {
        try {
            URL parsed = new URL(url);
            return AppConfig.getInstance().getMainTunnelUrls().contains(parsed.getHost() + parsed.getPath());
        } catch (Exception e) {
            return false;
        }
    }
}
