package com.meituan.android.cipstorage;

/**
 * Scope of a storage request: DEFAULT_CONFIG for files that can be cleaned, STORAGE_USER for
 * files of the user that stay.
 */
public class CIPStorageConfig extends a0 {
    public static final CIPStorageConfig DEFAULT_CONFIG = new CIPStorageConfig(false);
    public static final CIPStorageConfig STORAGE_USER = new CIPStorageConfig(true);

    public CIPStorageConfig(boolean persistent) {
        super(persistent);
    }
}
