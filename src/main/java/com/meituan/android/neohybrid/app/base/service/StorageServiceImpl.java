/*
 * Keeps key/value pairs either in an in-process map or in a CIPStorageCenter store named neo. put
 * picks the target by strategy. get checks the memory map before falling back to persisted
 * strings, and remove clears the key from both. StorageCenterHolder supplies the persistent store
 * on each call.
 */
package com.meituan.android.neohybrid.app.base.service;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.services.StorageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StorageServiceImpl implements StorageService {
    /**
     * Holds in-memory values for strategy 0. They last only as long as this instance and keep
     * their original type.
     */
    public Map<String, Object> globalStorage;

    public static ChangeQuickRedirect changeQuickRedirect;

    public StorageServiceImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6828304)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6828304);
            return;
        }
        globalStorage = new HashMap<>();
    }

    @Override
    public void put(String key, Object value, int strategy) {
        if (PatchProxy.isSupport(new Object[]{key, value, new Integer(strategy)}, this, changeQuickRedirect, 4097314)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Integer(strategy)}, this, changeQuickRedirect, 4097314);
            return;
        }
        // An empty key or a null value throws in debug builds and is silently dropped in release
        // builds.
        if (TextUtils.isEmpty(key) || null == value) {
            if (NeoSdk.getContext().getAppInfo().isDebugMode()) {
                throw new RuntimeException("StorageServiceImpl#putGlobalStorage params error");
            }
            return;
        }
        // 0: 内存存储；1: 本地持久化存储
        switch (strategy) {
            case 0:
                globalStorage.put(key, value);
                break;
            case 1:
                StorageCenterHolder.getStorageCenter().setString(key, value.toString());
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2669670)) {
            return (T) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2669670);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Memory wins over persistence for the same key. A persisted value always comes back as a
        // String, so get("n") after the put above returns "5", and a key found in neither place
        // returns null. The cast is unchecked, so a wrong T fails only where the caller uses the
        // result.
        return globalStorage.containsKey(key) ? (T) globalStorage.get(key)
                : (T) StorageCenterHolder.getStorageCenter().getString(key, null);
    }

    @Override
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8806636)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8806636);
            return;
        }
        // The size check only skips the map when it is empty. The persistent copy is removed in
        // every case.
        if (globalStorage.size() > 0) {
            globalStorage.remove(key);
        }
        StorageCenterHolder.getStorageCenter().remove(key);
    }

    public static class StorageCenterHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Fetches the neo store from CIPStorageCenter.instance on every call rather than holding
         * it in a field.
         */
        public static CIPStorageCenter getStorageCenter() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6515445)) {
                return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6515445);
            }
            return CIPStorageCenter.instance(NeoSdk.getContext().getApplicationContext(),
                    "neo");
        }
    }
}
