package com.sankuai.meituan.android.knb.util;

import android.os.Build;

/**
 * Answers which Android behaviour changes the running system has.
 */
public class AndroidAdapter {

    /** Android 10 (Q) or later: hardware ids such as the MAC are no longer readable. */
    public static boolean androidCompatQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
