package com.sankuai.model;

import java.io.InputStream;

/**
 * this is the interface that holds the basic methods for cache
 * underlying the cache is a {@link FileCacheStorage}, which stores response information
 * into two caches: internal cache (cache dir) and external cache (external
 * cache dir)
 */
public interface CacheStorage {
    /**
     * @return lastModified datestamp for the file cached (or 0 if not exists)
     */
    long lastModified();

    /**
     * @return inputstream to read for the current file
     */
    InputStream get();

    /**
     * Write from the source inputstream into output file
     */
    void write(InputStream input);

    /**
     * @return if the cache expired (ie last modified time + expiry time < now)
     */
    boolean isExpired();

    /**
     * @return if the file exists, and is readable
     */
    boolean exists();

    /**
     * Remove (ie delete) the cache file
     */
    void remove();

    /**
     * Set key for identifying the cache
     * WARNING: you have to call this function explicitly, or the old key is used
     */
    CacheStorage setKey(String key);

    /**
     * Set expiration period for the cache:
     * intended cache file will be expired after unixtime (in millis) period after its last modification
     */
    CacheStorage setExpiry(long expiryMillis);

    /**
     * touch the current cache file (ie set the last modified time to now)
     */
    void touch();
}
