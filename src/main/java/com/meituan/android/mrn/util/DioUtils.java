package com.meituan.android.mrn.util;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;

/**
 * Files of a bundle's dio archive named by a "dio" uri (the scheme is chosen here: no file names it),
 * e.g. "dio:///data/.../bundle/image.png".
 */
public class DioUtils {
    public static final String SCHEME = "dio";

    public static boolean isDioUri(Uri uri) {
        return uri != null && TextUtils.equals(SCHEME, uri.getScheme()) && !TextUtils.isEmpty(uri.getPath());
    }

    /** The file the uri names; null for a uri that is not a dio one. */
    public static DioFile getDioFile(Uri uri) {
        return isDioUri(uri) ? new DioFile(uri.getPath()) : null;
    }
}
