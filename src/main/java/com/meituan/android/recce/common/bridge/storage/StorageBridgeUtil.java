/*
 * Static helpers behind the clear, read, remove and write bridges. Each call maps a bundle name to
 * a store name, fetches that CIPStorageCenter under the application context from Recce, and acts
 * on string values there. Because all four operations go through getStorageName, different bundle
 * names get different stores. A value written by one bridge is seen by another only when both use
 * the same bundle name.
 */
package com.meituan.android.recce.common.bridge.storage;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.Recce;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageBridgeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "StorageBridgeUtil";
    /**
     * Changing this prefix leaves data saved under the old store names unreachable, since every
     * operation looks only under the prefixed name.
     */
    public static final String BUNDLE_PREFIX = "pay_recce_bundle_";

    public static void clear(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, 12628630)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, 12628630);
            return;
        }
        // The store is fetched on each call, and this class keeps no reference to it between
        // calls.
        CIPStorageCenter storage = CIPStorageCenter.instance(Recce.getContext(), getStorageName(bundleName));
        storage.clearByDefaultConfig();
    }

    public static String get(String bundleName, String key) {
        if (PatchProxy.isSupport(new Object[]{bundleName, key}, null, changeQuickRedirect, 5288848)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, key}, null, changeQuickRedirect, 5288848);
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(Recce.getContext(), getStorageName(bundleName));
        // Absent keys return the empty-string default, which ReadStorageBridge passes on as its
        // result.
        return storage.getString(key, "");
    }

    public static void remove(String bundleName, String key) {
        if (PatchProxy.isSupport(new Object[]{bundleName, key}, null, changeQuickRedirect, 12882429)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, key}, null, changeQuickRedirect, 12882429);
            return;
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(Recce.getContext(), getStorageName(bundleName));
        storage.remove(key);
    }

    public static void write(String bundleName, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{bundleName, key, value}, null, changeQuickRedirect, 7854633)) {
            PatchProxy.accessDispatch(new Object[]{bundleName, key, value}, null, changeQuickRedirect, 7854633);
            return;
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(Recce.getContext(), getStorageName(bundleName));
        // Values are stored as strings only; callers that need structured data must encode it into
        // the string themselves.
        storage.setString(key, value);
    }

    public static String getStorageName(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, null, changeQuickRedirect, 2510749)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName}, null, changeQuickRedirect, 2510749);
        }
        // Example: bundle name "demo" gives "pay_recce_bundle_demo". Through string concatenation
        // a null name would give "pay_recce_bundle_null", and the bridges check for an empty name
        // before calling these helpers.
        return BUNDLE_PREFIX + bundleName;
    }
}
