package com.meituan.android.paydebugkit.library.util.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map that keeps its keys in insertion order and reads keys and values by position.
 */
public class OrderedMap<K, V> {
    private final List<K> keys = new ArrayList<>();
    private final HashMap<K, V> values = new HashMap<>();

    public int size() {
        return keys.size();
    }

    /**
     * A key already present keeps its position and takes the new value.
     */
    public V put(K key, V value) {
        if (!values.containsKey(key)) {
            keys.add(key);
        }
        return values.put(key, value);
    }

    public V remove(K key) {
        keys.remove(key);
        return values.remove(key);
    }

    public int indexOf(K key) {
        return keys.indexOf(key);
    }

    public K getKey(int position) {
        return keys.get(position);
    }

    public V getValue(int position) {
        return values.get(keys.get(position));
    }
}
