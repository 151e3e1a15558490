package com.meituan.msi.util.cipStorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msi.MsiEnvironment;

/**
 * The key-value store that msi's pages share with the app: string values in the "msi" channel,
 * or in the channel "msi_<group>" of a group.
 */
public class CipStorageHelper {
    public static final String CHANNEL = "msi";

    public static CIPStorageCenter storage(String group, int mode) {
        String channel = TextUtils.isEmpty(group) ? CHANNEL : CHANNEL + "_" + group;
        return CIPStorageCenter.instance(MsiEnvironment.getContext(), channel, mode);
    }

    /** The value stored under key, or null. */
    public static String getValue(String key) {
        return getValueByGroup(key, null);
    }

    public static String getValueByGroup(String key, String group) {
        return storage(group, 0).getString(key, null);
    }

    public static boolean containsKey(String key) {
        return storage(null, 0).isExist(key);
    }

    public static boolean saveValue(String key, String value) {
        return putValue(key, null, 0, value);
    }

    public static boolean putValue(String key, String group, int mode, String value) {
        return storage(group, mode).setString(key, value);
    }

    public static boolean removeValue(String key, String group, int mode) {
        return storage(group, mode).remove(key);
    }
}
