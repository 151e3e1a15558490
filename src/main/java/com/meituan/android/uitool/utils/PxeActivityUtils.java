package com.meituan.android.uitool.utils;

import android.app.Activity;

/**
 * The activity the tool works on, for the tool's Kotlin views.
 */
public class PxeActivityUtils {

    public static Activity getCurrentActivity() {
        return ActivityUtils.getCurrentActivity();
    }
}
