package com.meituan.android.paybase.utils;

import android.app.Activity;

/**
 * The names under which a pay screen's reports go out: the key of the page (one per screen
 * instance) and its cid (the screen's class name: no screen of the pay library declares another).
 */
public final class ActivityUtils2 {

    private ActivityUtils2() {
    }

    /**
     * The page key of the screen; the default page's key when there is none.
     */
    public static String getUniqueId(Activity activity) {
        return activity == null ? PayStaticsUtils.defaultPageInfoKey()
                : activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    /**
     * The page key of the screen, which the reports of a flow started from it carry.
     */
    public static String getContext(Activity activity) {
        return getUniqueId(activity);
    }

    /**
     * The cid of the screen; empty when there is none.
     */
    public static String getPageCid(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    public static String getPSCID(Activity activity) {
        return getPageCid(activity);
    }

    /**
     * The name the screen's reports go under: its page key.
     */
    public static String getPageName(Activity activity) {
        return getUniqueId(activity);
    }
}
