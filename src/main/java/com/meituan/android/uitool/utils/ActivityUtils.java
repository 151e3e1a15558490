package com.meituan.android.uitool.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the activities of the app (through the application's lifecycle callbacks) so the tool's
 * panels can work on the page the user is looking at.
 */
public class ActivityUtils {

    private static Application application;
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static WeakReference<Activity> resumedActivity;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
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
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (a == null || a == activity) {
                    activities.remove(i);
                }
            }
            if (resumedActivity != null && resumedActivity.get() == activity) {
                resumedActivity = null;
            }
        }
    };

    /**
     * Starts tracking the activities of the context's application; later calls for the same
     * application do nothing. Activities created before the first call are not seen.
     */
    public static synchronized void init(Context context) {
        if (context == null || context.getApplicationContext() == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(CALLBACKS);
            activities.clear();
            resumedActivity = null;
        }
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Context getAppContext() {
        return application;
    }

    public static Activity getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    /**
     * The newest live activity, whether or not it is resumed.
     */
    public static Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!isInvalid(activity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The page under the tool: the newest live activity that is not one of the tool's own.
     */
    public static Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!isIgnoredActivity(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The tool's own pages live in this package.
     */
    public static boolean isToolActivity(Activity activity) {
        return activity != null && activity.getClass().getName().startsWith("com.meituan.android.uitool.");
    }

    public static boolean isIgnoredActivity(Activity activity) {
        return isInvalid(activity) || isToolActivity(activity);
    }
}
