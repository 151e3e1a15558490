/*
 * Wraps one lazily created key-value storage, opened with the app context under a fixed name, and
 * prefixes every key it reads or writes.
 */
package com.meituan.qcs.carrier;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class CarrierPrefs {

    public static final String SP_NAME = "qcs_carrier_sp";
    public static final String KEY_PREFIX = "carrier_";

    /**
     * Volatile so the double-checked locking in getStorage publishes a fully built instance to
     * other threads.
     */
    public static volatile CIPStorageCenter storage = null;

    public static CIPStorageCenter getStorage() {
        if (storage == null) {
            synchronized (CarrierPrefs.class) {
                if (storage == null) {
                    storage = CIPStorageCenter.instance(CarrierUtils.getAppContext(), SP_NAME, 1);
                }
            }
        }
        return storage;
    }

    /**
     * Keys are stored as KEY_PREFIX plus the given key, so "sampleRates" becomes
     * "carrier_sampleRates".
     */
    public static int getInt(String key, int defValue) {
        return getStorage().getInteger(KEY_PREFIX + key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getStorage().getLong(KEY_PREFIX + key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getStorage().getString(KEY_PREFIX + key, defValue);
    }

    public static void putInt(String key, int value) {
        getStorage().setInteger(KEY_PREFIX + key, value);
    }

    public static void putLong(String key, long value) {
        getStorage().setLong(KEY_PREFIX + key, value);
    }

    public static void putString(String key, String value) {
        getStorage().setString(KEY_PREFIX + key, value);
    }
}
