/*
 * Stores and reads string values by key through CIPStorageCenter, using the application context
 * and a storage instance chosen by the subStorage name. putValue and getValue both get that
 * instance from getStorage. They pass a0.f and a StringSerializer, which returns each string
 * unchanged in both directions.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.q0;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageUtils {
    public static final String STORAGE_NAME = "global_mt_passport_standard";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putValue(@Nullable String key, @Nullable String value, @Nullable String subStorage) {
        if (PatchProxy.isSupport(new Object[]{key, value, subStorage}, null, changeQuickRedirect, 16064617)) {
            PatchProxy.accessDispatch(new Object[]{key, value, subStorage}, null, changeQuickRedirect, 16064617);
            return;
        }
        // A null key or null value makes the call do nothing, so null is never written.
        if (key == null || value == null) {
            return;
        }
        CIPStorageCenter center = getStorage(com.meituan.android.singleton.ApplicationContextSingleton.getContext(), subStorage);
        if (center != null) {
            center.setObject(key, value, new StringSerializer(), a0.f);
        }
    }

    @Nullable
    public static String getValue(@Nullable String key, @Nullable String subStorage) {
        if (PatchProxy.isSupport(new Object[]{key, subStorage}, null, changeQuickRedirect, 14115127)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, subStorage}, null, changeQuickRedirect, 14115127);
        }
        if (key == null) {
            return null;
        }
        CIPStorageCenter center = getStorage(com.meituan.android.singleton.ApplicationContextSingleton.getContext(), subStorage);
        if (center != null) {
            // A key with no stored value returns an empty string. A null result here means only a
            // null key or no storage instance.
            return center.getObject(key, new StringSerializer(), a0.f, "");
        } else {
            return null;
        }
    }

    @Nullable
    public static CIPStorageCenter getStorage(Context context, @Nullable String subStorage) {
        if (PatchProxy.isSupport(new Object[]{context, subStorage}, null, changeQuickRedirect, 1882727)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context, subStorage}, null, changeQuickRedirect, 1882727);
        }
        CIPStorageCenter storageCenter = null;
        // A null context yields null, which putValue and getValue treat as nothing to read or
        // write.
        if (context != null) {
            storageCenter = CIPStorageCenter.instance(context, subStorage, 2);
        }
        return storageCenter;
    }

    /**
     * Serializer that stores and returns the same string in both directions, so the text read back
     * is exactly the text that was put.
     */
    public static class StringSerializer implements q0<String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StringSerializer() {
        }

        @Override
        public String deserializeFromString(String s) {
            return s;
        }

        @Override
        public String serializeAsString(String s) {
            return s;
        }
    }
}
