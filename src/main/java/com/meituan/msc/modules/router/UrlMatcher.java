package com.meituan.msc.modules.router;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Whether a uri is the one a router was made for: same scheme, host and path; the query is not compared.
 */
public class UrlMatcher {

    public static boolean matches(Uri uri, Uri target) {
        if (uri == null || target == null) {
            return false;
        }
        return TextUtils.equals(uri.getScheme(), target.getScheme())
                && TextUtils.equals(uri.getHost(), target.getHost())
                && TextUtils.equals(uri.getPath(), target.getPath());
    }
}
