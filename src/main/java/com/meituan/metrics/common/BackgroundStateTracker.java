/*
 * Counts started activities through the application's lifecycle callbacks: the first start removes
 * the BACKGROUND app state, and the stop that brings the count to zero adds it back. Registration
 * happens once in start, and counting begins there, so activities already started are not counted.
 */
package com.meituan.metrics.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * Keeps the BACKGROUND app state while no activity of the app is started.
 */
public final class BackgroundStateTracker implements Application.ActivityLifecycleCallbacks {

    private static final BackgroundStateTracker INSTANCE = new BackgroundStateTracker();

    private int startedCount;
    private boolean started;

    public static BackgroundStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        // With no context yet, or an application context that is not an Application, started stays
        // false so a later call can try again.
        if (context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        started = true;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the step from 0 to 1 clears
        // BACKGROUND.
        if (startedCount++ == 0) {
            StateChangeMonitor.delAppState(AppStateConstants.BACKGROUND);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a counted start, from an activity started before
        // registration, from driving the count below zero.
        if (startedCount > 0 && --startedCount == 0) {
            StateChangeMonitor.addAppState(AppStateConstants.BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
