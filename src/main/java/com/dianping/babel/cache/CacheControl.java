package com.dianping.babel.cache;

/**
 * How long a cached response of a request stays fresh.
 */
public enum CacheControl {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    CRITICAL,
    SERVICE
}
