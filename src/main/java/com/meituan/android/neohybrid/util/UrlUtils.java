package com.meituan.android.neohybrid.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {
    public static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+(\\.\\d+)+)");

    private UrlUtils() {
    }

    /**
     * The url without its query and fragment: scheme, host and path, e.g.
     * "https://a.example/p/index.html".
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            return (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
        }
        return uri.getScheme() + "://" + (uri.getHost() == null ? "" : uri.getHost())
                + (uri.getPath() == null ? "" : uri.getPath());
    }

    /**
     * The first dotted version in the url's path, e.g. "1.2.3" for ".../page/1.2.3/index.html";
     * null when the path holds none.
     */
    public static String getUrlVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Matcher matcher = VERSION_PATTERN.matcher(path);
        return matcher.find() ? matcher.group(1) : null;
    }
}
