package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.meituan.passport.utils.NavigationBarUtils;

/**
 * The system's navigation bar, read from the platform's own resources.
 */
public class SystemBarUtils {

    /**
     * Whether the device shows no navigation bar (the platform's "config_showNavigationBar" is off
     * or missing).
     */
    public static boolean isNavigationBarHidden() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id <= 0 || !resources.getBoolean(id);
    }

    /**
     * The navigation bar's height in pixels, 0 when the device shows none.
     */
    public static int getSystemNavigationBarHeight(Activity activity) {
        return isNavigationBarHidden() ? 0 : NavigationBarUtils.getNavBarHeight(activity);
    }
}
