package com.meituan.android.cashier.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Sets a query parameter of a cashier uri; a null uri stays null.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static Uri appendQueryParameter(Uri uri, String key, String value) {
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    /**
     * Rebuilds the query with the key's value replaced, keeping the other parameters in order.
     */
    public static Uri replaceQueryParameter(Uri uri, String key, String value) {
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (TextUtils.equals(name, key)) {
                builder.appendQueryParameter(name, value);
            } else {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.build();
    }
}
