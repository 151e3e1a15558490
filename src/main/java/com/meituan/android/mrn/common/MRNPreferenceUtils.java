/*
 * Wraps one shared multi-process storage box named by STORAGE_NAME; each helper fetches the box
 * again from the given context and then reads, writes or removes a single string key there.
 */
package com.meituan.android.mrn.common;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * The container's values kept across processes: the "mrn_default" storage box.
 */
public class MRNPreferenceUtils {

    public static final String STORAGE_NAME = "mrn_default";

    public static CIPStorageCenter getStorage(Context context) {
        return CIPStorageCenter.instance(context, STORAGE_NAME, CIPStorageCenter.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // The given defaultValue is what comes back when the key holds no value.
        return getStorage(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getStorage(context).setString(key, value);
    }

    public static void remove(Context context, String key) {
        getStorage(context).remove(key);
    }
}
