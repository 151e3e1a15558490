package com.meituan.msc.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Map keyed by page or app id that several threads read and write at once.
 */
public class KeyedMap<K, V> extends ConcurrentHashMap<K, V> {
}
