package com.meituan.msi;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

/**
 * The container's key-value storage: string values kept across launches in the "msi" channel.
 */
public class MsiStorage {
    public static final String CHANNEL = "msi";

    public static CIPStorageCenter storage(int mode) {
        return CIPStorageCenter.instance(ContextSingleton.getContext(), CHANNEL, mode);
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public static String getString(String key) {
        return storage(0).getString(key, null);
    }

    /**
     * Stores value under key; mode is the storage mode of the channel.
     */
    public static boolean setString(String key, String value, int mode) {
        return storage(mode).setString(key, value);
    }
}
