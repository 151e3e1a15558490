package com.sankuai.meituan.retrofit2.cache;

import com.sankuai.meituan.retrofit2.cache.internal.Util;

import java.io.Closeable;

/**
 * Helpers of the response caches.
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    /** The cache key of a url: the MD5 of its text as lowercase hex. */
    public static String cacheKey(String url) {
        return Util.md5Hex(url);
    }

    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }

    public static boolean equal(Object a, Object b) {
        return Util.equal(a, b);
    }
}
