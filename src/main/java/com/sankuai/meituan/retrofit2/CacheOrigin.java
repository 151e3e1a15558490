/*
 * Six values fixed at construction are exposed both as public final fields and as accessors of the
 * same names. The constructor stores its arguments unchanged, with no checks.
 */
package com.sankuai.meituan.retrofit2;

/**
 * How a request's response is cached: under which key or url, for how long, and since when.
 */
public final class CacheOrigin {

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    public static final long DEFAULT_EXPIRES_MILLIS_TIME = 24 * 60 * 60 * 1000L;

    public final String key;
    public final String url;
    public final long expiresMillisTime;
    public final long validMillisTime;
    public final long cacheDuration;
    public final long timestamp;

    public CacheOrigin(String key, String url, long expiresMillisTime, long validMillisTime, long cacheDuration, long timestamp) {
        this.key = key;
        this.url = url;
        this.expiresMillisTime = expiresMillisTime;
        this.validMillisTime = validMillisTime;
        this.cacheDuration = cacheDuration;
        this.timestamp = timestamp;
    }

    /**
     * Each accessor returns its field unchanged, so callers may use either form.
     */
    public String key() {
        return key;
    }

    public String url() {
        return url;
    }

    public long expiresMillisTime() {
        return expiresMillisTime;
    }

    public long validMillisTime() {
        return validMillisTime;
    }

    public long cacheDuration() {
        return cacheDuration;
    }

    public long timestamp() {
        return timestamp;
    }
}
