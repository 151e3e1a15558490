package com.meituan.android.pay.base.utils.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Extract the URI from the Intent
 */
public final class UriExtractor {

    /**
     * Get parameter from the query of the intent's data URI, return empty string when the intent has no URI
     *
     * @param intent the intent
     * @param key    the parameter key
     * @return the value, or empty when the intent has no URI
     */
    public static String getQueryParameter(Intent intent, String key) {
        Uri uri = getUriFromIntent(intent);
        if (uri != null) {
            // The result can still be null when the URI has no such parameter; the empty string is
            // returned only when there is no URI.
            return uri.getQueryParameter(key);
        }
        return "";
    }

    public static Uri getUriFromActivity(Activity activity) {
        if (activity == null) {
            return null;
        }
        return getUriFromIntent(activity.getIntent());
    }

    /**
     * Returns null for a null intent or an intent without data.
     */
    public static Uri getUriFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getData();
    }
}
