package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * Steps back on a pay screen: the last page on the screen's back stack goes, or the screen
 * closes when it holds no more.
 */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    public static void goBack(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
