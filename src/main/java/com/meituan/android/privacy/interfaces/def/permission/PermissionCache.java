/*
 * Holds one storage handle, opened under the fixed name "permission_mo_cache", that getInstance
 * creates lazily and shares across the process.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class PermissionCache {

    public static PermissionCache instance;

    public String cacheName;
    public CIPStorageCenter storage;

    public static PermissionCache getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PermissionCache.class) {
                if (instance == null) {
                    // The first caller's context opens the storage, and contexts passed on later
                    // calls are ignored.
                    instance = new PermissionCache(context);
                }
            }
        }
        return instance;
    }

    public PermissionCache(@NonNull Context context) {
        cacheName = "permission_mo_cache";
        storage = CIPStorageCenter.instance(context, cacheName, 2);
    }
}
