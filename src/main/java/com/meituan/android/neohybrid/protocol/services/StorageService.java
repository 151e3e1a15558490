package com.meituan.android.neohybrid.protocol.services;

/**
 * Key-value storage; strategy 0 keeps a value in memory, 1 persists it.
 */
public interface StorageService {

    void put(String key, Object value, int strategy);

    <T> T get(String key);

    void remove(String key);
}
