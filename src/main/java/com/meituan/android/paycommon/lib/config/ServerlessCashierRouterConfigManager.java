/*
 * Keeps routing config strings in two places: an in-memory map on a lazily created singleton, and
 * a named persistent storage reached through static methods. The two sides are independent, since
 * saving to one never writes the other and clearMemoryCache empties only the map. A missing key
 * reads as null from memory, while the disk read passes an empty string as the default.
 */
package com.meituan.android.paycommon.lib.config;

import com.meituan.android.paybase.utils.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class ServerlessCashierRouterConfigManager {
    /**
     * Static hook checked by PatchProxy before each method body; when a redirect is supported the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the storage used by both saveDisk and readFromDisk, so both address the same key
     * space.
     */
    public static final String STORAGE_NAME = "finance_pay_cashier_router_storage_name";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a partly constructed instance.
     */
    public volatile static ServerlessCashierRouterConfigManager mServerlessCashierRouterConfigManager = null;

    /**
     * Lives as long as the singleton; a later save with the same key replaces the earlier value.
     */
    public HashMap<String, String> mConfigMap;

    public ServerlessCashierRouterConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "574ca0d5223c4d945cf631e0bfc124a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "574ca0d5223c4d945cf631e0bfc124a1");
            return;
        }
        mConfigMap = new HashMap<>();
    }

    public static ServerlessCashierRouterConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3ca02c1172ef24cc68f05e68eaaa1b8c", 4611686018427387904L)) {
            return (ServerlessCashierRouterConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3ca02c1172ef24cc68f05e68eaaa1b8c");
        }

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (mServerlessCashierRouterConfigManager == null) {
            synchronized (ServerlessCashierRouterConfigManager.class) {
                if (mServerlessCashierRouterConfigManager == null) {
                    mServerlessCashierRouterConfigManager = new ServerlessCashierRouterConfigManager();
                }
            }
        }
        return mServerlessCashierRouterConfigManager;
    }

    public final void saveMemory(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "8cc4e82e689ef47e855bb14d5406f1c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "8cc4e82e689ef47e855bb14d5406f1c3");
            return;
        }
        mConfigMap.put(key, value);
    }

    public final String readFromMemory(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b2453f00a5c4c31ed32cd3251f3b9cc6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b2453f00a5c4c31ed32cd3251f3b9cc6");
        }
        // Returns null both for an absent key and for a key saved with a null value.
        return mConfigMap.get(key);
    }

    public static void saveDisk(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, true, "cb640adfb9525af19677b8681be21ec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, true, "cb640adfb9525af19677b8681be21ec7");
        } else {
            // Writes only to persistent storage and leaves the in-memory map unchanged.
            StorageUtils.getStorage(STORAGE_NAME).putString(key, value);
        }
    }


    public static String readFromDisk(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "6a7d1a530b5eed025de75db98a62dbac", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "6a7d1a530b5eed025de75db98a62dbac");
        } else {
            // The empty-string default lets callers tell nothing from a missing disk key, unlike
            // readFromMemory, which gives null.
            return StorageUtils.getStorage(STORAGE_NAME).getString(key, "");
        }
    }

    public final void clearMemoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4d6367186a25a240d356f75a59a894a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4d6367186a25a240d356f75a59a894a");
        } else {
            // Only the in-memory map is emptied; values written with saveDisk remain.
            mConfigMap.clear();
        }
    }
}
