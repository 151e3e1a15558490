package com.meituan.msc.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide cache map, read and written from the container's threads. No caller tells of a
 * size bound: an entry stays until it is removed.
 */
public class CacheMap<K, V> extends ConcurrentHashMap<K, V> {
}
