/*
 * Counts activities started but not yet stopped, once register installs the singleton as the
 * application's lifecycle callback. The count's step from zero to one fires onForeground, and its
 * step back to zero fires onBackground, on each registered listener. The count, flag and listener
 * list are static and shared by all callers.
 */
package com.meituan.android.common.mtguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.android.common.mtguard.wtscore.plugin.AppStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Knows whether the app is in the foreground (some activity started) and tells the listeners when
 * that changes. It counts once registered on the application.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final LifecycleManager INSTANCE = new LifecycleManager();
    /**
     * Copy-on-write lets listeners be added or removed while a notification loop runs; each loop
     * sees the list as it was when it began.
     */
    public static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile int startedCount;
    public static volatile boolean registered;

    /**
     * The flag, checked under the class lock, makes registration happen once per process; later
     * calls, even with another Application, do nothing.
     */
    public static synchronized void register(Application application) {
        if (!registered && application != null) {
            registered = true;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public static boolean isInForeground() {
        return startedCount > 0;
    }

    public static void addAppStateListener(AppStateListener listener) {
        // Null and already-present listeners (by equals) are skipped, so each is told once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start signals foreground: moving from activity A to B starts B (count 2)
        // before stopping A (count 1), so no background and foreground pair fires.
        if (startedCount == 1) {
            for (AppStateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives without a counted start, such
        // as for an activity started before register ran.
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                for (AppStateListener listener : listeners) {
                    listener.onBackground();
                }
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
