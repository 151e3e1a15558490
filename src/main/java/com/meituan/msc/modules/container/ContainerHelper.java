package com.meituan.msc.modules.container;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * State of the host's screens that the containers read.
 */
public class ContainerHelper {

    /**
     * Registered on the application by MSCEnvHelper when the host hands the container its context.
     */
    public static final ActivityHolder activityHolder = new ActivityHolder();

    /**
     * Keeps the screen that was resumed last (weakly), so that a half page can show it behind
     * itself.
     */
    public static class ActivityHolder implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> lastResumeActivity;

        public Activity getLastResumeActivity() {
            return lastResumeActivity != null ? lastResumeActivity.get() : null;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            lastResumeActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getLastResumeActivity() == activity) {
                lastResumeActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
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
    }
}
