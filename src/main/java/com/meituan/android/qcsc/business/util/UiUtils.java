/*
 * Records and reads back the time the splash ad was last shown, as epoch milliseconds under one
 * key of the core storage.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;

import com.meituan.android.qcsc.basesdk.CoreStorage;

public class UiUtils {

    public static final String KEY_AD_SHOWN_TIME = "splash_ad_shown_time";

    /**
     * Keeps the time that the splash ad was last shown.
     */
    public static void setAdShown(Context context) {
        if (context == null) {
            return;
        }
        CoreStorage.getCoreInstance(context).putLong(KEY_AD_SHOWN_TIME, System.currentTimeMillis());
    }

    public static long getAdShownTime(Context context) {
        // A result of 0 means no showing has been recorded yet.
        return CoreStorage.getCoreInstance(context).getLong(KEY_AD_SHOWN_TIME, 0);
    }
}
