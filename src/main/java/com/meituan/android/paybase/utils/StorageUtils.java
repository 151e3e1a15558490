package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/**
 * Opens a named storage channel of the pay library.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The pay library's default channel (SdkStorage's data set).
     */
    public static CIPStorageCenter getStorageCenter() {
        return SdkStorage.getDefaultStorage();
    }

    /**
     * The default channel (the app's: the context names none of its own).
     */
    public static Storage getStorage(Context context) {
        return new Storage(getStorageCenter());
    }

    public static Storage getStorage(String name) {
        return new Storage(StorageCenterFactory.getGlobalStorage(name));
    }

    /**
     * String values of one channel.
     */
    public static final class Storage {
        private final CIPStorageCenter center;

        Storage(CIPStorageCenter center) {
            this.center = center;
        }

        public boolean putString(String key, String value) {
            return center.setString(key, value);
        }

        public String getString(String key, String defValue) {
            return center.getString(key, defValue);
        }

        public boolean putInt(String key, int value) {
            return center.setInteger(key, value);
        }

        public int getInt(String key, int defValue) {
            return center.getInteger(key, defValue);
        }
    }
}
