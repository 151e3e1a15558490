/*
 * Lazily creates one shared object that forwards typed boolean, int and String reads and writes to
 * a CIPStorageCenter store named qcsc_xchannel_sp. Until init has run, storage is null, so every
 * getter returns the caller's default and every put is dropped without error. init must therefore
 * run before any value is expected to persist or be read back.
 */
package com.meituan.qcs.xchannel.util;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.a0;

public class StorageHelper {
    public static StorageHelper instance;
    public CIPStorageCenter storage;

    /**
     * Lazy creation under the class lock, so concurrent callers share a single instance.
     */
    public static synchronized StorageHelper getInstance() {
        // The null check and the assignment run under the class lock, so two threads calling at
        // once cannot each create an instance.
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defalut) {
        if (storage != null) {
            return storage.getBoolean(key, defalut, a0.f);
        }
        return defalut;
    }

    public int getInt(String key, int defalut) {
        if (storage != null) {
            return storage.getInteger(key, defalut, a0.f);
        }
        return defalut;
    }

    public String getString(String key, String defalut) {
        if (storage != null) {
            return storage.getString(key, defalut, a0.f);
        }
        return defalut;
    }

    public void putBoolean(String key, boolean value) {
        if (storage != null) {
            storage.setBoolean(key, value, a0.f);
        }
    }

    public void putInt(String key, int value) {
        if (storage != null) {
            storage.setInteger(key, value, a0.f);
        }
    }

    public void putString(String key, String value) {
        if (storage != null) {
            storage.setString(key, value, a0.f);
        }
    }

    /**
     * Each call replaces the store in use; this method takes no lock, so a thread that reads
     * before init finishes may still see null and get defaults.
     */
    public void init(Context cxt) {
        storage = CIPStorageCenter.instance(cxt, "qcsc_xchannel_sp", 1);
    }
}
