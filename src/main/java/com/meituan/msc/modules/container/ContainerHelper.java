package com.meituan.msc.modules.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.msc.modules.reporter.ReporterLogger;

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
     * Whether a container screen has started in this process.
     */
    public static final LaunchState launchState = new LaunchState();

    public static class LaunchState {
        private volatile boolean started;

        public boolean isStarted() {
            return started;
        }

        public void setStarted() {
            started = true;
        }
    }

    /**
     * The host's home page has finished loading (its T3 point). The containers hold no work that
     * waits for it here, so it is only logged.
     */
    public static void onT3Finished(Context context) {
        ReporterLogger.info("ContainerHelper", "onT3Finished");
    }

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
