package com.meituan.android.paybase.utils;

import android.app.Activity;

/**
 * Checks of a pay screen before a step goes on.
 */
public final class PayActivityUtils {

    private PayActivityUtils() {
    }

    /**
     * Hands the callback whether the screen is still alive; the callback always runs (its callers
     * go on either way). What the pay library checks here is told nowhere: a guess from the name.
     */
    public static void checkActivity(Activity activity, CheckCallback callback) {
        callback.onChecked(ActivityUtils.isActivityAlive(activity));
    }

    public interface CheckCallback {
        void onChecked(boolean alive);
    }
}
