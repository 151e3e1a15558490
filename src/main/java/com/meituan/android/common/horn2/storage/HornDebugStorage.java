/*
 * Static accessors for debug settings kept per customer in a storage named "horn_debug". That
 * storage is created lazily once HornFacade.appContext has been set. Each key is a fixed prefix
 * plus the customer. Every getter returns a default, and the setter does nothing, when the
 * customer is empty or the storage can't be created yet.
 */
package com.meituan.android.common.horn2.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornDebugStorage {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking below publishes a fully created instance to
     * other threads.
     */
    public static volatile CIPStorageCenter storageCenter;

    /**
     * Returns null until an app context is available. Callers must handle null, as every accessor
     * here does.
     */
    public static CIPStorageCenter getStorageCenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7888031)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7888031);
        }
        // The first check avoids taking the lock once the storage exists. The second check stops
        // two racing threads from each creating an instance.
        if (storageCenter == null) {
            synchronized (HornDebugStorage.class) {
                if (storageCenter == null) {
                    Context context = HornFacade.appContext;
                    // Nothing is cached on this path, so a later call made after appContext is set
                    // will still create the storage.
                    if (context == null) {
                        return null;
                    }
                    // 2: multi-process storage mode
                    storageCenter = CIPStorageCenter.instance(context, "horn_debug", 2);
                }
            }
        }
        return storageCenter;
    }

    public static String getTestEnvName(String customer) {
        Object[] objArr = {customer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5680523)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5680523);
        }
        // A null or empty customer returns the fixed default name without touching storage.
        if (TextUtils.isEmpty(customer)) return "多人开发测试环境";
        CIPStorageCenter localStorageCenter = getStorageCenter();
        if (localStorageCenter == null) {
            return "多人开发测试环境";
        }
        String result = localStorageCenter.getString("horn_test_env_name_" + customer, null);
        // A stored empty string also falls back to the default name, not only a missing key.
        return TextUtils.isEmpty(result) ? "多人开发测试环境" : result;
    }

    public static boolean isUseLocalConfig(String customer) {
        Object[] objArr = {customer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6548039)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6548039);
        }
        if (TextUtils.isEmpty(customer)) {
            return false;
        }
        CIPStorageCenter localStorageCenter = getStorageCenter();
        if (localStorageCenter == null) {
            return false;
        }
        String key = "horn_use_local_config_" + customer;
        // Reading a customer for the first time writes false under its key, so this getter has a
        // side effect and later calls take the stored-value path.
        if (!localStorageCenter.isExist(key)) {
            localStorageCenter.setBoolean(key, false);
            return false;
        }
        return localStorageCenter.getBoolean(key, false);
    }

    public static long getLastRequestTime(String customer) {
        Object[] objArr = {customer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14160524)) {
            return (Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14160524);
        }
        // 0 stands for no recorded request, both for an empty customer and for a missing key.
        if (TextUtils.isEmpty(customer)) return 0;
        CIPStorageCenter localStorageCenter = getStorageCenter();
        if (localStorageCenter == null) {
            return 0;
        }
        return localStorageCenter.getLong("horn_last_request_time_" + customer, 0);
    }

    public static void setLastRequestTime(String customer, long time) {
        Object[] objArr = {customer, new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10428735)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10428735);
            return;
        }
        // An empty customer or unavailable storage drops the time silently, so a later
        // getLastRequestTime still returns the old value or 0.
        if (TextUtils.isEmpty(customer)) return;
        CIPStorageCenter localStorageCenter = getStorageCenter();
        if (localStorageCenter == null) {
            return;
        }
        localStorageCenter.setLong("horn_last_request_time_" + customer, time);
    }
}
