package com.meituan.android.paycommon.lib.hybrid;

import android.app.Activity;

/**
 * The name a page is reported under: its activity's class name.
 */
public final class PageNameUtils {

    private PageNameUtils() {
    }

    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
