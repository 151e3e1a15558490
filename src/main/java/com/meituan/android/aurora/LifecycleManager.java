/*
 * Keeps two lists in step with the activity lifecycle and fans each callback out in a fixed order:
 * it first updates the lists, then reports the state to the application through onEvent (not on
 * pause or save), then calls every registered callback. The resumed activity is published in
 * ArenaAbTestConfig.currentActivity until that same activity is destroyed. The constructor hands
 * this manager to the application's registerCallbacks, so it is wired up as soon as it is built.
 */
package com.meituan.android.aurora;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the live and the visible activities of the application and hands every lifecycle
 * callback on to the callbacks registered through AuroraApplication. ActivitySwitchCallbacks are
 * also told when the first activity starts (foreground) and the last one stops (background).
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    public final AuroraApplication<?> application;
    public final List<Activity> activities = new ArrayList<>();
    public final List<Activity> visibleActivities = new ArrayList<>();
    /**
     * A copy-on-write list, so a callback may register or unregister during a dispatch loop
     * without a ConcurrentModificationException; the running loop keeps using its snapshot.
     */
    public final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public LifecycleManager(AuroraApplication<?> application) {
        this.application = application;
        application.registerCallbacks(this);
    }

    public List<Activity> getActivities() {
        // Returns a copy, so callers can neither change the tracked list nor see it change while
        // they iterate.
        return new ArrayList<>(activities);
    }

    public List<Activity> getVisibleActivities() {
        return new ArrayList<>(visibleActivities);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks cb) {
        // Null and an already registered callback are ignored, so no callback is told of an event
        // twice.
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks cb) {
        callbacks.remove(cb);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        application.onEvent(AuroraApplication.STATE_CREATED, activity);
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Read before the add: with nothing visible, starting A gives true; starting B while A is
        // visible gives false.
        boolean foreground = visibleActivities.isEmpty();
        if (!visibleActivities.contains(activity)) {
            visibleActivities.add(activity);
        }
        application.onEvent(AuroraApplication.STATE_STARTED, activity);
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            // onForeground comes before onActivityStarted, callback by callback.
            if (foreground && cb instanceof ActivitySwitchCallbacks) {
                ((ActivitySwitchCallbacks) cb).onForeground();
            }
            cb.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ArenaAbTestConfig.currentActivity = activity;
        application.onEvent(AuroraApplication.STATE_RESUMED, activity);
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Short-circuit: only an activity that was visible can trigger background. With A and B
        // visible, stopping A gives false and then stopping B gives true.
        boolean background = visibleActivities.remove(activity) && visibleActivities.isEmpty();
        application.onEvent(AuroraApplication.STATE_STOPPED, activity);
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivityStopped(activity);
            // onBackground comes after onActivityStopped, the reverse of the foreground order.
            if (background && cb instanceof ActivitySwitchCallbacks) {
                ((ActivitySwitchCallbacks) cb).onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Also dropped from the visible list, so a destroyed activity is never counted as visible.
        visibleActivities.remove(activity);
        // The identity check keeps a newer resumed activity from being cleared when an older one
        // is destroyed.
        if (ArenaAbTestConfig.currentActivity == activity) {
            ArenaAbTestConfig.currentActivity = null;
        }
        for (Application.ActivityLifecycleCallbacks cb : callbacks) {
            cb.onActivityDestroyed(activity);
        }
    }
}
