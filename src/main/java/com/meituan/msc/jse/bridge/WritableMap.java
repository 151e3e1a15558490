/*
 * Adds typed writes by key to a readable bridge map, plus merge, which copies another map's
 * entries into this one.
 */
package com.meituan.msc.jse.bridge;

/**
 * A bridge map that can be filled.
 */
public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putArray(String key, ReadableArray value);

    void putMap(String key, ReadableMap value);

    void merge(ReadableMap source);
}
