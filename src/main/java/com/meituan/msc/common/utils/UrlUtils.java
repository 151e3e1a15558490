/*
 * Reduces a URL to its host followed by its path, dropping the scheme, port, query and fragment.
 */
package com.meituan.msc.common.utils;

import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlUtils {

    public static String getPurgeUrl(String url) {
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            URI uri = new URI(url);
            return uri.getHost() + uri.getPath();
        } catch (URISyntaxException e) {
            ReporterLogger.error("UrlUtils", "getPurgeUrl error", e);
            // On a parse error the URL is logged and returned unchanged.
            return url;
        }
    }
}
