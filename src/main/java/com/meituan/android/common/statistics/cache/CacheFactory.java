/*
 * Returns the shared database store for the context, or null when the context is null.
 */
package com.meituan.android.common.statistics.cache;

import android.content.Context;

/**
 * Hands out the event store.
 */
public class CacheFactory {

    public static ICacheHandler getDBCacheHandler(Context context) {
        if (context == null) {
            return null;
        }
        return DBCacheHandler.getInstance(context);
    }
}
