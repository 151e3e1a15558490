/*
 * Tracks how many activities are started, so listeners hear of the app entering the foreground and
 * the background. register hooks the manager into the application the first time it is called and
 * adds listeners after that. onActivityStarted and onActivityStopped move the count and notify
 * listeners only when it crosses zero.
 */
package com.meituan.android.common.horn.extra.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities to tell its listeners when the app enters the foreground (first
 * started) and the background (last stopped).
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * A copy-on-write list lets a listener register or unregister during a notification loop
     * without breaking the iteration.
     */
    public final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    public Application application;
    public int started;

    public synchronized void register(Application application, AppLifecycleListener listener) {
        // Only the first application is kept and hooked, so later calls just add listeners and
        // callbacks are never registered twice.
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
        // Null and duplicate listeners are skipped, so each listener is told once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AppLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment fires only on the 0 to 1 step; starting a second activity while the count
        // is 1 raises it to 2 silently.
        if (started++ == 0) {
            for (AppLifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below zero when a stop arrives for an
        // activity that started before the manager was hooked in.
        if (started > 0 && --started == 0) {
            for (AppLifecycleListener listener : listeners) {
                listener.onBackground();
            }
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
