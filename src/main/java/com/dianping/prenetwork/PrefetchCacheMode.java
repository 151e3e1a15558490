package com.dianping.prenetwork;

/**
 * How a prefetched result is kept; configs name it by ordinal ("cacheMode"). DEFAULT results are
 * used once, UPDATE results are served from the cache and refreshed after each use.
 */
public enum PrefetchCacheMode {
    DEFAULT,
    UPDATE
}
