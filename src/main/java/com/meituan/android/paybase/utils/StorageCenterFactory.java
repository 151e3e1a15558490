package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.paybase.config.PayConfig;

/**
 * Opens the pay library's storage channels.
 */
public final class StorageCenterFactory {

    private StorageCenterFactory() {
    }

    /**
     * The channel opened with the pay library's application context.
     */
    public static CIPStorageCenter getGlobalStorage(String channel) {
        return getStorage(PayConfig.getContext(), channel);
    }

    public static CIPStorageCenter getStorage(Context context, String channel) {
        return CIPStorageCenter.instance(context, channel, CIPStorageCenter.MODE_MULTI_PROCESS);
    }
}
