package com.meituan.android.yoda.model.behavior.tool;

import android.app.Activity;

import com.meituan.passport.utils.PassportLifeCycleCallbacks;

import java.util.List;

/**
 * The page the user is on, for the behaviour data: the activity in front, as the app's lifecycle
 * callbacks of passport keep it.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Activity getCurrentActivity() {
        return PassportLifeCycleCallbacks.getInstance().getTopActivity();
    }

    /** The pages browsed before; nothing in the build records them, so there are none (null). */
    public static List<Object> getRecords() {
        return null;
    }
}
