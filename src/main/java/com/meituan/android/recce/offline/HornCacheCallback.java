/*
 * Adapts a Horn result into the next offline step: it keeps a business id, app context and ready
 * listener, and when onHornResult fires it passes them with the success flag to
 * RecceOfflineManager3.fetchHornOffline, failures included.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class HornCacheCallback implements RecceOfflineManager2.HornResultCallback {
    public final String businessId;
    public final Context appContext;
    public final ResourceReadyCallback listener;

    public HornCacheCallback(String businessId, Context appContext, ResourceReadyCallback listener) {
        this.businessId = businessId;
        this.appContext = appContext;
        this.listener = listener;
    }

    public static RecceOfflineManager2.HornResultCallback create(String businessId, Context appContext, ResourceReadyCallback listener) {
        return new HornCacheCallback(businessId, appContext, listener);
    }

    @Override
    public void onHornResult(boolean success) {
        RecceOfflineManager3.fetchHornOffline(businessId, appContext, listener, success);
    }
}
