package com.meituan.android.cipstorage;

/**
 * Told by a versioned channel (CIPStorageCenter.instance with a version) when the version it was
 * last opened with differs from the one it is opened with now.
 */
public interface StorageVersionCallback {
    void onUpgrade(CIPStorageCenter cipStorageCenter, int oldVersion, int newVersion);

    void onDowngrade(CIPStorageCenter cipStorageCenter, int oldVersion, int newVersion);
}
