package com.sankuai.meituan.retrofit2;

/**
 * Default values of the retrofit client.
 */
public final class RetrofitDefaults {

    /** How long a cached response stays usable when the request names no cache origin: a day. */
    public static final long DEFAULT_CACHE_DURATION = 24 * 60 * 60 * 1000L;

    private RetrofitDefaults() {
    }
}
