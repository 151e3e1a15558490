package com.meituan.android.qcsc.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;

/**
 * Small marks that the operation and order screens keep between runs (what was shown, how often
 * the user did something). Each cache is one named store; the unnamed one is shared.
 */
public class OperateCache {

    public static final String DEFAULT_NAME = "qcsc_operate_cache";

    public final CoreStorage storage;

    public OperateCache(Context context, String name) {
        storage = CoreStorage.getDefault(context, TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
    }

    public static OperateCache getInstance(Context context) {
        return new OperateCache(context, DEFAULT_NAME);
    }

    public static OperateCache getInstance(Context context, String name) {
        return new OperateCache(context, name);
    }

    public static OperateCache get(Context context, String name) {
        return new OperateCache(context, name);
    }

    public static OperateCache from(Context context) {
        return new OperateCache(context, DEFAULT_NAME);
    }

    public void put(String key, String value) {
        storage.putString(key, value);
    }

    public String getString(String key, String defValue) {
        return storage.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        storage.putLong(key, value);
    }

    public long getLong(String key, long defValue) {
        return storage.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        storage.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return storage.getBoolean(key, defValue);
    }

    /**
     * Whether the thing of the key may happen; true until {@link #save} says otherwise.
     */
    public boolean allow(String key, boolean defValue) {
        return storage.getBoolean(key, defValue);
    }

    public void save(String key, boolean allowed) {
        storage.putBoolean(key, allowed);
    }

    public void clear() {
        storage.clearAll();
    }
}
