/*
 * An adapter over Application.ActivityLifecycleCallbacks with an empty body for each of the seven
 * callbacks, so a subclass registered with the Application overrides only the events it follows.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that do nothing unless overridden, so a listener names only the
 * events it follows.
 */
public abstract class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * The framework calls these on the main thread, so work placed in an override delays the
     * activity's own lifecycle.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }
}
