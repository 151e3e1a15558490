/*
 * Turns a generic ResultCallback into a typed call to RecceOfflineManager2.onBundlesLoaded,
 * passing along the captured manager, bundle name, listener, flag array, load listener and context
 * with the result. onResult casts its Object argument to RecceOfflineBundles: null passes the cast
 * unchanged, while a result of any other type throws ClassCastException.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class BundlesResultCallback implements ResultCallback {
    public final RecceOfflineManager2 owner;
    public final String bundleName;
    public final RecceOfflineManager3.OfflineListener listener;
    public final boolean[] flags;
    public final RecceOfflineManager2.HornResultCallback loadListener;
    public final Context context;

    public BundlesResultCallback(RecceOfflineManager2 owner, String bundleName, RecceOfflineManager3.OfflineListener listener, boolean[] flags, RecceOfflineManager2.HornResultCallback loadListener, Context context) {
        this.owner = owner;
        this.bundleName = bundleName;
        this.listener = listener;
        this.flags = flags;
        this.loadListener = loadListener;
        this.context = context;
    }

    public static ResultCallback create(RecceOfflineManager2 owner, String bundleName, RecceOfflineManager3.OfflineListener listener, boolean[] flags, RecceOfflineManager2.HornResultCallback loadListener, Context context) {
        return new BundlesResultCallback(owner, bundleName, listener, flags, loadListener, context);
    }

    @Override
    public void onResult(Object data) {
        RecceOfflineManager2.onBundlesLoaded(this.owner, this.bundleName, this.listener, this.flags, this.loadListener, this.context, (RecceOfflineBundles) data);
    }
}
