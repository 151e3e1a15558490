package com.meituan.mtwebkit.internal.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the kernel package's download to complete, then preloads it once.
 */
public class MTWebViewDownloadCompleteReceiver extends BroadcastReceiver {
    /** The opportunity a completed download preloads at (a number of ours). */
    public static final int OPPORTUNITY_DOWNLOAD_COMPLETE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        PreloadManager.preloadForOpportunity(OPPORTUNITY_DOWNLOAD_COMPLETE, null);
    }
}
