/*
 * Adapts OfflineResource.CheckCallback to RecceContext.reportOfflineFileAvailable. When the check
 * reports whether the offline file is available, the flag is forwarded with the captured
 * RecceContext, OfflineResource and Context.
 */
package com.meituan.android.recce.context;

import android.content.Context;

import com.meituan.android.recce.offline.OfflineResource;

public final class OfflineFinishCallback implements OfflineResource.CheckCallback {
    public final RecceContext recceContext;
    public final OfflineResource offlineManager;
    public final Context context;

    public OfflineFinishCallback(RecceContext recceContext, OfflineResource offlineManager, Context context) {
        this.recceContext = recceContext;
        this.offlineManager = offlineManager;
        this.context = context;
    }

    public static OfflineResource.CheckCallback create(RecceContext recceContext, OfflineResource offlineManager, Context context) {
        return new OfflineFinishCallback(recceContext, offlineManager, context);
    }

    @Override
    public void onCheckResult(boolean available) {
        RecceContext.reportOfflineFileAvailable(recceContext, offlineManager, context, available);
    }
}
