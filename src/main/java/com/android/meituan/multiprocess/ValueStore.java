/*
 * Keeps one shared map from non-empty string keys to non-empty string values, reached through a
 * lazily created single instance. Writes with an empty key or value are dropped, and lookups with
 * an empty key return null.
 */
package com.android.meituan.multiprocess;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对数据做一份存储
 */
public class ValueStore {
    /**
     * ConcurrentHashMap rejects null keys and values, and the empty checks in put and get also
     * keep nulls away from it.
     */
    public Map<String, String> values = new ConcurrentHashMap<>();

    private ValueStore() {

    }

    public static volatile ValueStore instance;

    /**
     * Double-checked creation; the field is volatile.
     */
    public static ValueStore getInstance() {
        if (instance == null) {
            synchronized (ValueStore.class) {
                // This second check under the lock means two threads that both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new ValueStore();
                }
            }
        }
        return instance;
    }

    public void put(@NonNull String key, @NonNull String value) {
        if (TextUtils.isEmpty(key))
            return;
        if (TextUtils.isEmpty(value))
            return;
        values.put(key, value);
    }

    public List<String> keys() {
        Set<String> keys = values.keySet();
        // Copying the keys means the returned list does not change with later puts.
        List<String> result = new ArrayList<>(keys);
        return result;
    }

    public String get(@NonNull String key) {
        // A null or empty key returns null here, so it never reaches the map's get.
        if (TextUtils.isEmpty(key))
            return null;
        return values.get(key);
    }

}
