/*
 * Keeps the host each bundle is debugged from in a private SharedPreferences file, keyed by bundle
 * name.
 */
package com.meituan.android.mrn.host;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host each bundle is debugged from, kept by bundle name.
 */
public class BundleHostStore {
    public static final String PREFERENCES_NAME = "mrn_bundle_host";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultHost when nothing was saved for this bundle name.
     */
    public static String getHost(Context context, String bundleName, String defaultHost) {
        return preferences(context).getString(bundleName, defaultHost);
    }

    public static void setHost(Context context, String bundleName, String host) {
        // apply writes to disk in the background, but a getHost right after already sees the new
        // value.
        preferences(context).edit().putString(bundleName, host).apply();
    }
}
