package com.sankuai.xm.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Follows the app's activities through the application's lifecycle callbacks: the stack of
 * created activities (its last one is the top) and the one that was resumed last.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Context context;

    private Application application;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private WeakReference<Activity> currentActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and, when {@code track} is set, registers for the
     * activities' lifecycle of that application (once for each).
     */
    public synchronized void init(Context context, boolean track) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (track && this.context instanceof Application && this.context != application) {
            application = (Application) this.context;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The activity created last that is not destroyed yet. */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /** The activity resumed last, or the top one when none has been resumed. */
    public synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity != null ? currentActivity.get() : null;
        return activity != null ? activity : getTopActivity();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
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

    /**
     * Callbacks to release when their activity is destroyed; those of a context that is not an
     * activity are never released.
     */
    public final Map<Context, List<LifecycleCallback<?>>> lifecycleCallbacks = new WeakHashMap<>();

    public static void register(Context context, LifecycleCallback<?> callback) {
        if (context == null || callback == null) {
            return;
        }
        synchronized (INSTANCE) {
            List<LifecycleCallback<?>> callbacks = INSTANCE.lifecycleCallbacks.get(context);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                INSTANCE.lifecycleCallbacks.put(context, callbacks);
            }
            callbacks.add(callback);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<LifecycleCallback<?>> callbacks;
        synchronized (this) {
            removeActivity(activity);
            callbacks = lifecycleCallbacks.remove(activity);
        }
        if (callbacks != null) {
            for (LifecycleCallback<?> callback : callbacks) {
                callback.onRelease(activity);
            }
        }
    }

    private void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity tracked = activities.get(i).get();
            if (tracked == null || tracked == activity) {
                activities.remove(i);
            }
        }
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }
}
