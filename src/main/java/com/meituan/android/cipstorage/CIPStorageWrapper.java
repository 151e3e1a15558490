package com.meituan.android.cipstorage;

/**
 * Reads values of a CIPStorageCenter for callers that still name the old preferences file the
 * value may live in: the store is looked at first, then the named preferences file.
 */
public final class CIPStorageWrapper {

    private final CIPStorageCompat compat;

    private CIPStorageWrapper(CIPStorageCenter storageCenter) {
        this.compat = CIPStorageCompat.create(storageCenter);
    }

    public static CIPStorageWrapper from(CIPStorageCenter storageCenter) {
        if (storageCenter == null) {
            return null;
        }
        return new CIPStorageWrapper(storageCenter);
    }

    public boolean getBoolean(String key, boolean defValue, String preferencesName) {
        return compat.getBoolean2(key, defValue, preferencesName);
    }
}
