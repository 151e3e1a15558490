package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Page paths of a mini-program ("pages/index/index?x=1").
 */
public class PathUtils {

    /** Encodes a path to be put as one query value of a url. */
    public static String encodePath(String path) {
        return path == null ? null : Uri.encode(path);
    }

    /**
     * The path without its query and without leading "/" or "./", so that "/pages/a?x=1" and
     * "pages/a" compare equal.
     */
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        while (path.startsWith("./")) {
            path = path.substring(2);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
