/*
 * Declares lookup, insert, removal and clearing of CacheEntry objects by key.
 */
package com.dianping.babel.cache;

public interface CacheStore {

    public CacheEntry get(String key);
    public int put(CacheEntry entry);
    public void remove(String key);
    public void clear();
}
