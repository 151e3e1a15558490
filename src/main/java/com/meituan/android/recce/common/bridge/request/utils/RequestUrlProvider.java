package com.meituan.android.recce.common.bridge.request.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.common.bridge.request.RequestConstants;

/**
 * Base url of the bridge's requests, and the debug switch of their interceptors.
 */
public class RequestUrlProvider {
    private static volatile boolean debug;

    public static String getBaseUrl() {
        return RequestConstants.PaymentUrls.PAY_BASE_URL;
    }

    /**
     * scheme://host/path of a url, without query and fragment; the url itself if it has no host.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return url;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return uri.getScheme() + RequestConstants.UrlAndHeaderConstants.SCHEME_SEPARATOR + uri.getHost() + path;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
