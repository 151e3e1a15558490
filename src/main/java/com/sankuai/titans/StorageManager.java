/*
 * Keeps one application context and passes it, with each key, to StorageUtil to store and read
 * shared values.
 */
package com.sankuai.titans;

import android.content.Context;

import com.dianping.titans.utils.StorageUtil;

/**
 * The web container's shared values, by key; see StorageUtil for the levels.
 */
public class StorageManager {

    private static volatile StorageManager instance;

    public final Context context;

    public StorageManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field: the first call's context is kept and later
     * contexts are ignored. A null first context leaves the stored context null.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setValue(String key, String value, int level) {
        StorageUtil.putSharedValue(context, key, value, level);
    }

    public String getValue(String key) {
        return StorageUtil.getSharedValue(context, key);
    }
}
