/*
 * Wraps a Horn result so that the outcome, together with the manager, listener, shared done flag,
 * business id and original callback captured at creation, goes to
 * RecceOfflineManager2.onPendingHornResult.
 */
package com.meituan.android.recce.offline;

/**
 * The Horn result callback kept for a business while its config is fetched.
 */
public class ResultCallbackFactory {

    /**
     * resultDone is passed on as the same array, so a write to its element in onPendingHornResult
     * is seen by whoever created this callback.
     */
    public static RecceOfflineManager2.HornResultCallback create(final RecceOfflineManager2 manager,
                                                                 final RecceOfflineManager3.OfflineListener listener,
                                                                 final boolean[] resultDone,
                                                                 final String businessId,
                                                                 final RecceOfflineManager2.HornResultCallback callback) {
        return new RecceOfflineManager2.HornResultCallback() {
            @Override
            public void onHornResult(boolean success) {
                RecceOfflineManager2.onPendingHornResult(manager, listener, resultDone, businessId, callback, success);
            }
        };
    }
}
