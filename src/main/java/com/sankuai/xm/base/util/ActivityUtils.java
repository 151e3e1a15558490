package com.sankuai.xm.base.util;

import android.app.Activity;

/**
 * State of the chat SDK's activities.
 */
public class ActivityUtils {

    /** Whether the activity can still show something: it exists and is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
