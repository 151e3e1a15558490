/*
 * Contract for an element that reports whether it matches a given key of type K.
 */
package com.meituan.android.common.aidata.ai.base;

/**
 * 能按键匹配的元素
 */
public interface KeyedItem<K> {
    boolean matchesKey(K key);
}
