package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paycommon.lib.constants.HalfPageConstants;

/**
 * Helpers of the half pages of a pay.
 */
public final class HalfPageUtils {

    private HalfPageUtils() {
    }

    /**
     * Asks the half pages of the pay to close, through the local broadcast of
     * {@link HalfPageConstants#CLOSE_ACTION}.
     */
    public static void close(Activity activity) {
        if (activity == null) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(HalfPageConstants.CLOSE_ACTION));
    }
}
