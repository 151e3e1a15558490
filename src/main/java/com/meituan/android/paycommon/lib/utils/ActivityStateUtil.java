/*
 * Treats an activity as unusable when it is null, finishing, or a BaseActivity whose hasDestroyed
 * returns true.
 */
package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;

import com.meituan.android.paybase.activity.BaseActivity;

public final class ActivityStateUtil {
    public static boolean isInvalidActivity(final Activity activity) {
        return (activity == null || activity.isFinishing()) || (activity instanceof BaseActivity && ((BaseActivity) activity).hasDestroyed());
    }
}
