package com.meituan.android.aurora;

import android.app.Activity;

/**
 * Process-wide state shared by aurora: the activity that was resumed last.
 */
public class ArenaAbTestConfig {
    /**
     * Set by LifecycleManager when an activity resumes and cleared when that activity is
     * destroyed.
     */
    public static volatile Activity currentActivity;
}
