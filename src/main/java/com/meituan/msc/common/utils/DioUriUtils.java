package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Uris of files inside the app's dio packages: local paths (no scheme, or file) that run through a
 * ".dio" archive.
 */
public class DioUriUtils {
    public static final String DIO_SUFFIX = ".dio";

    public static boolean isDioUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && !"file".equals(scheme)) {
            return false;
        }
        String path = uri.getPath();
        return path != null && path.contains(DIO_SUFFIX + "/");
    }
}
