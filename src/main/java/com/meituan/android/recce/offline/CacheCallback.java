package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * Loads the offline bundle once the horn result is known.
 */
public final class CacheCallback implements RecceOfflineManager2.HornResultCallback {


    public final String businessId;
    public final Context context;
    public final OfflineCallback3 cacheHandler;

    /**
     * The context is held for the life of this callback until the horn result arrives.
     */
    public CacheCallback(String businessId,
                         Context context,
                         OfflineCallback3 cacheHandler) {
        this.businessId = businessId;
        this.context = context;
        this.cacheHandler = cacheHandler;
    }

    /**
     * Create a new callback.
     *
     * @param businessId   Business id.
     * @param context      Context.
     * @param cacheHandler Callback to handle the result of caching.
     */
    public static RecceOfflineManager2.HornResultCallback create(String businessId,
                                                                 Context context,
                                                                 OfflineCallback3 cacheHandler) {
        return new CacheCallback(businessId, context, cacheHandler);
    }

    /**
     * Loads the bundle whether the horn result is true or false; the flag is passed on for the
     * loader to decide.
     */
    @Override
    public void onHornResult(boolean result) {
        RecceOfflineManager3.loadOfflineBundle(businessId, context, cacheHandler, result);
    }
}
