package com.meituan.android.common.aidata.async.tasks;

/**
 * 同步值获取器
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public interface ValueFetcher<K, V> {
    V fetch(K key, long timeout, boolean immediately) throws Exception;
}
