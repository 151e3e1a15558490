package com.meituan.android.cipstorage;

/**
 * The SharedPreferences-style holder of a storage center.
 */
public class y {
    public final ChannelStorageCenter a;

    public y(ChannelStorageCenter center) {
        this.a = center;
    }

    public static y a(ChannelStorageCenter center) {
        return new y(center);
    }
}
