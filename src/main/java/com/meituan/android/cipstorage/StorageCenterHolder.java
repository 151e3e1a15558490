package com.meituan.android.cipstorage;

/**
 * The SharedPreferences-style holder of a storage center.
 */
public class StorageCenterHolder {
    public final ChannelStorageCenter center;

    public StorageCenterHolder(ChannelStorageCenter center) {
        this.center = center;
    }

    public static StorageCenterHolder of(ChannelStorageCenter center) {
        return new StorageCenterHolder(center);
    }
}
