package com.android.meituan.multiprocess;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Fetches a binder from another process through that process's content provider.
 */
public class BinderManager {

    public static final String KEY_BINDER = "binder";

    private static final BinderManager INSTANCE = new BinderManager();

    public static BinderManager getInstance() {
        return INSTANCE;
    }

    public IBinder getBinder(String authority, String method, String serviceKey, Bundle extras) {
        Context context = MultiProcessConfig.getContext();
        if (context == null) {
            return null;
        }
        try {
            Bundle result = context.getContentResolver().call(Uri.parse("content://" + authority), method, serviceKey, extras);
            return result == null ? null : result.getBinder(KEY_BINDER);
        } catch (Exception e) {
            // Provider failures are logged as PROVIDER_ERROR and become null rather than being
            // thrown.
            MultiProcessLog.reportEvent(MultiProcessLog.PROVIDER_ERROR, null, e.getMessage(), System.currentTimeMillis());
            return null;
        }
    }
}
