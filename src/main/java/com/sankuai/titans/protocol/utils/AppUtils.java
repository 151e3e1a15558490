package com.sankuai.titans.protocol.utils;

import android.app.Activity;

/**
 * Helpers of the web container about the app's screens.
 */
public class AppUtils {
    /**
     * True while the activity is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
