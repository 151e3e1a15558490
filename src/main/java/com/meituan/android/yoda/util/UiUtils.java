package com.meituan.android.yoda.util;

import android.view.View;

/**
 * View helpers of the risk checks.
 */
public class UiUtils {

    /**
     * Gives the view a fresh id when it has none, so it can be found again by id.
     */
    public static void ensureViewId(View view) {
        if (view != null && view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    /** The view's id by its resource name where it has one, else the number; "" without a view or id. */
    public static String getViewId(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    /** Whether the screen is missing, closing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return ActivityUtils.isFinishing(activity) || activity.isDestroyed();
    }
}
