/*
 * Tracks the activity most recently created or resumed as the top activity, holding it weakly so a
 * destroyed activity is not kept alive; it hears of activities only once registered as the
 * Application's lifecycle callbacks.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity now in front, so passport can open its pages over it.
 */
public class PassportLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final PassportLifeCycleCallbacks INSTANCE = new PassportLifeCycleCallbacks();

    /**
     * Starts as an empty reference, so getTopActivity returns null before any activity is
     * recorded.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static PassportLifeCycleCallbacks getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        // Also null once the recorded activity has been garbage collected.
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is still the recorded one: if B resumed over A,
        // destroying A leaves B as the top activity.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
