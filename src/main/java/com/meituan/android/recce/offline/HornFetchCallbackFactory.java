package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Stores a Horn config fetched with no cached copy, then hands it on.
 */
public class HornFetchCallbackFactory {

    public static <T> ResultCallback<T> create(final Context context, final String hornCacheKey, final ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                RecceOfflineManager2.storeData(context, hornCacheKey, callback, result);
            }
        };
    }
}
