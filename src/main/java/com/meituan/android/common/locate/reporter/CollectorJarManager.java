package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * The version of the collector package the sdk has downloaded, kept in the locate settings.
 */
public class CollectorJarManager {
    public static final String KEY_COLLECT_VERSION = "collect_jar_version";

    public static String getCollectVersion() {
        SharedPreferences sp = ConfigCenter.getSharePreference();
        return sp == null ? "" : sp.getString(KEY_COLLECT_VERSION, "");
    }
}
