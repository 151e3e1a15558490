/*
 * Wraps an Android Uri together with its query parameters, which are decoded once at construction
 * into a map. The accessors tolerate a null Uri: the Uri getters return an empty string, hasPrefix
 * returns false and parameter lookups fall back to their default.
 */
package com.meituan.android.pay.base.utils.scheme;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SchemeUri {
    public Uri uri;
    public Map<String, String> params;

    public SchemeUri(Uri uri) {
        this.uri = uri;
        if (uri == null) {
            this.params = new HashMap<>();
        } else {
            // Parses the still-encoded query so that an encoded '&' or '=' inside a value does not
            // split pairs; keys and values are decoded afterwards.
            this.params = QueryParser.parseDecodedQuery(uri.getEncodedQuery());
        }
    }

    public static SchemeUri of(Uri uri) {
        return new SchemeUri(uri);
    }

    public String getScheme() {
        return uri != null ? uri.getScheme() : "";
    }

    public String getAuthority() {
        return uri != null ? uri.getAuthority() : "";
    }

    public String getHost() {
        return uri != null ? uri.getHost() : "";
    }

    public String getParam(String param) {
        return getParamOrDefault(param, "");
    }

    public String getParamOrDefault(String param, String defaultValue) {
        // A missing key and an empty value both give the default, e.g. "a=&b=1" yields the default
        // for "a".
        String str = this.params.get(param);
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    public boolean hasPrefix(String prefix) {
        return uri != null && uri.toString().startsWith(prefix);
    }

    public String getPath() {
        return uri != null ? uri.getPath() : "";
    }

    public String getEncodedQuery() {
        return uri != null ? uri.getEncodedQuery() : "";
    }
}
