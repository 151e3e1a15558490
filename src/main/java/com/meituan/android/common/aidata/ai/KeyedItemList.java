/*
 * Holds keyed items newest first. addItem puts an item at the front unless it is null or already
 * present by equals, and findByKey returns the first item whose matchesKey accepts the key, so the
 * newest match wins, or null if none does.
 */
package com.meituan.android.common.aidata.ai;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.base.KeyedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyedItemList<K, T extends KeyedItem<K>> {
    public List<T> items;

    public KeyedItemList() {
        items = new ArrayList<>();
    }

    @Nullable
    public synchronized T findByKey(K k) {
        T result = null;
        for (T t : items) {
            if (t != null && t.matchesKey(k)) {
                result = t;
                break;
            }
        }
        return result;
    }

    public synchronized void addItem(T t) {
        if (t != null && !items.contains(t)) {
            items.add(0, t);
        }
    }

    /**
     * Hands out the list's own iterator without taking the lock that addItem and findByKey use.
     */
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
