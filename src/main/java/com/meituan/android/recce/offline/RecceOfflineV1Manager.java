package com.meituan.android.recce.offline;

import android.content.Context;

/**
 * The first offline scheme, for businesses whose Horn config is off: their downloaded bundles are
 * dropped, the preset ones stay.
 */
public class RecceOfflineV1Manager {

    public static void apply(Context context, String businessId) {
        RecceOfflineFileManager.clearOfflineFiles(context, businessId);
    }
}
