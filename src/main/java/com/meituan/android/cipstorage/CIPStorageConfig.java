package com.meituan.android.cipstorage;

/**
 * Scope of a storage request: DEFAULT_CONFIG for files that can be cleaned, STORAGE_USER for
 * files of the user that stay. A scope is "storage" when it stays (the persistent area) and
 * "user" when it belongs to the signed-in user (kept apart for each user id, see
 * CIPStorageCenter.updateUserId).
 */
public class CIPStorageConfig extends a0 {
    public static final CIPStorageConfig DEFAULT_CONFIG = new CIPStorageConfig(false);
    public static final CIPStorageConfig STORAGE_USER = new CIPStorageConfig(true, true);
    public static final CIPStorageConfig STORAGE_NON_USER = new CIPStorageConfig(true, false);
    public static final CIPStorageConfig NON_STORAGE_USER = new CIPStorageConfig(false, true);
    public static final CIPStorageConfig NON_STORAGE_NON_USER = new CIPStorageConfig(false, false);

    public final boolean userRelated;

    public CIPStorageConfig(boolean persistent) {
        this(persistent, false);
    }

    public CIPStorageConfig(boolean persistent, boolean userRelated) {
        super(persistent);
        this.userRelated = userRelated;
    }
}
