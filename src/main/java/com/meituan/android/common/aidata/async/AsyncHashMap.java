/*
 * A HashMap in which each listed operation synchronizes on the map instance, so single calls from
 * several threads don't corrupt it. A check-then-act sequence, such as containsKey followed by
 * put, is still two separate locked steps. Iteration views are not overridden and take no lock.
 */
package com.meituan.android.common.aidata.async;

import java.util.HashMap;
import java.util.Map;

/**
 * 多线程读写的 HashMap：单个操作加锁，允许 null 值（任务可能以空结果完成）
 */
public class AsyncHashMap<K, V> extends HashMap<K, V> {

    @Override
    public synchronized V get(Object key) {
        // Returns null both for a missing key and for a key stored with a null value; use
        // containsKey to tell them apart.
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized void putAll(Map<? extends K, ? extends V> m) {
        super.putAll(m);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
