/*
 * Key-value store contract: put, get and remove by string key.
 */
package com.meituan.android.neohybrid.protocol.app;

/**
 * 缓存/存储
 */
public interface ProtocolStorage {
    void put(String key, Object value);

    Object get(String key);

    Object remove(String key);
}
