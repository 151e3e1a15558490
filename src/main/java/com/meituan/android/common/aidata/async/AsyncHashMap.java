package com.meituan.android.common.aidata.async;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 线程安全的 HashMap
 */
public class AsyncHashMap<K, V> extends ConcurrentHashMap<K, V> {
}
