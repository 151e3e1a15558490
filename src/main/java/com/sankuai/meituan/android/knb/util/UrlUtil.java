package com.sankuai.meituan.android.knb.util;

import android.text.TextUtils;

/**
 * Plain string helpers on URLs.
 */
public class UrlUtil {

    /** The url without its query and fragment. */
    public static String removeQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The last path segment of url (without query), or "" when there is none. */
    public static String getFileName(String url) {
        String path = removeQuery(url);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
