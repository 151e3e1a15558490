package com.meituan.android.pay.base.utils.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 通用的缓存接口
 *
 * @param <K> key的泛型
 * @param <V> value的泛型
 */
public interface Cache2<K, V> {
    /**
     * Common interface for the key-to-value caches below, which fill themselves on demand.
     */
    Map<K, V> asMap();

    /**
     * 获取key对应的value，不存在时加载
     */
    V load(K key);

    /**
     * 清除所有缓存
     */
    void clear();

    Set<Map.Entry<K, V>> entrySet();

    V get(K key);

    Set<K> keySet();

    V remove(K key);

    Collection<V> values();
}
