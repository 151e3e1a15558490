package com.meituan.msi.provider;

import android.content.SharedPreferences;

/**
 * The resources (the package's files) of a container.
 */
public interface ResourceProvider {

    /**
     * The most bytes the container's storage may hold.
     */
    long getStorageLimit();

    /**
     * The bytes the named storage holds.
     */
    long getStorageSize(String name);

    /**
     * The container's own storage, the one getStorageName names.
     */
    SharedPreferences getSharedPreferences();

    String getStorageName();

    SharedPreferences getSharedPreferences(String name);
}
