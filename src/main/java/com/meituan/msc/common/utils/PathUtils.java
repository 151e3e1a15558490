package com.meituan.msc.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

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
        path = getPathWithoutQuery(path);
        while (path.startsWith("./")) {
            path = path.substring(2);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /** The path without its query (the text from its first "?" on); null stays null. */
    public static String getPathWithoutQuery(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int query = path.indexOf('?');
        return query >= 0 ? path.substring(0, query) : path;
    }

    /** The query of a url or page path, the text after its first "?"; null when it has none. */
    public static String getQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(query + 1) : null;
    }

    /**
     * The parameters of the query of a url or page path, decoded; a name without "=" has the empty
     * value. Null when there is no query.
     */
    public static Map<String, String> parseQueryMap(String url) {
        String query = getQueryString(url);
        if (query == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(Uri.decode(name), Uri.decode(value));
        }
        return params;
    }
}
