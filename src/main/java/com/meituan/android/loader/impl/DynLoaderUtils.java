package com.meituan.android.loader.impl;

import android.util.Log;

/**
 * Names and log of the dynamic loader. A page's download list names a library as
 * "dynloader_lib-&lt;name&gt;" and an asset pack as "dynloader_assets-&lt;name&gt;".
 */
public class DynLoaderUtils {
    public static final String TAG = "DynLoader";
    public static final String LIB_PREFIX = "dynloader_lib-";
    public static final String ASSETS_PREFIX = "dynloader_assets-";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static String getLibName(String entry) {
        return entry != null && entry.startsWith(LIB_PREFIX) ? entry.substring(LIB_PREFIX.length()) : entry;
    }

    public static String getAssetsName(String entry) {
        return entry != null && entry.startsWith(ASSETS_PREFIX) ? entry.substring(ASSETS_PREFIX.length()) : entry;
    }
}
