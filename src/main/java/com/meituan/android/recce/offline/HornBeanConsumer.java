/*
 * Casts the Object delivered to onResult to RecceOfflineHornBusinessBean and forwards it, with the
 * captured manager, bundle name, context and forceCheck flag, to
 * RecceOfflineManager2.onBusinessConfigLoaded. A null result reaches that method as null; any
 * other type throws ClassCastException.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

public final class HornBeanConsumer implements ResultCallback {
    public final RecceOfflineManager2 owner;
    public final String bundleName;
    public final Context context;
    public final boolean forceCheck;

    public HornBeanConsumer(RecceOfflineManager2 owner, String bundleName, Context context, boolean forceCheck) {
        this.owner = owner;
        this.bundleName = bundleName;
        this.context = context;
        this.forceCheck = forceCheck;
    }

    public static ResultCallback create(RecceOfflineManager2 owner, String bundleName, Context context, boolean forceCheck) {
        return new HornBeanConsumer(owner, bundleName, context, forceCheck);
    }

    @Override
    public void onResult(Object data) {
        RecceOfflineManager2.onBusinessConfigLoaded(this.owner, this.bundleName, this.context, this.forceCheck, (RecceOfflineHornBusinessBean) data);
    }
}
