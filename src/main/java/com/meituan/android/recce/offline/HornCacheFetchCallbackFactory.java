package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Stores a Horn config fetched after its cached copy was used, and hands it on only when it
 * changed.
 */
public class HornCacheFetchCallbackFactory {

    public static <T> ResultCallback<T> create(final String hornCache, final Context context, final String hornCacheKey,
                                               final ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                RecceOfflineManager2.storeData(hornCache, context, hornCacheKey, callback, result);
            }
        };
    }
}
