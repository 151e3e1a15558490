package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * The callback of the bundle list fetched when the manager starts.
 */
public class BundlesCallbackFactory {

    public static ResultCallback<RecceOfflineBundles> create(final RecceOfflineManager2 manager, final Context context) {
        return new ResultCallback<RecceOfflineBundles>() {
            @Override
            public void onResult(RecceOfflineBundles bundles) {
                RecceOfflineManager2.onBundlesFetched(manager, context, bundles);
            }
        };
    }
}
