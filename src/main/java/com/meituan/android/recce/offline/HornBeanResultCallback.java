/*
 * Same shape as HornBeanConsumer, but routes the RecceOfflineHornBusinessBean result to
 * RecceOfflineManager2.reFetchHornConfigOfSpecifiedBundleName and also hands over a
 * HornResultCallback captured at creation. The cast in onResult accepts null but throws
 * ClassCastException for any other type.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class HornBeanResultCallback implements ResultCallback {
    public final RecceOfflineManager2 owner;
    public final String bundleName;
    public final Context context;
    public final boolean forceCheck;
    /**
     * Handed to reFetchHornConfigOfSpecifiedBundleName unchanged; this class never invokes it
     * itself.
     */
    public final RecceOfflineManager2.HornResultCallback loadListener;

    public HornBeanResultCallback(RecceOfflineManager2 owner, String bundleName, Context context, boolean forceCheck, RecceOfflineManager2.HornResultCallback loadListener) {
        this.owner = owner;
        this.bundleName = bundleName;
        this.context = context;
        this.forceCheck = forceCheck;
        this.loadListener = loadListener;
    }

    public static ResultCallback create(RecceOfflineManager2 owner, String bundleName, Context context, boolean forceCheck, RecceOfflineManager2.HornResultCallback loadListener) {
        return new HornBeanResultCallback(owner, bundleName, context, forceCheck, loadListener);
    }

    @Override
    public void onResult(Object data) {
        RecceOfflineManager2.reFetchHornConfigOfSpecifiedBundleName(this.owner, this.bundleName, this.context, this.forceCheck, this.loadListener, (RecceOfflineHornBusinessBean) data);
    }
}
