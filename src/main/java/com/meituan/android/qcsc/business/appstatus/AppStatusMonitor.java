/*
 * Keeps process-wide activity state in one singleton. After init(app), an inner handler registered
 * with the Application records each created activity in a weak-reference list, oldest first. It
 * points currentActivity at the most recently resumed activity and replays every lifecycle event
 * to the callbacks registered here. It also attaches a shared fragment listener to each
 * FragmentActivity it sees created. Until init runs, the list stays empty and getTopActivity
 * returns null.
 */
package com.meituan.android.qcsc.business.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppStatusMonitor {
    /**
     * Replaced on every resume and never cleared on pause or destroy. It can therefore still point
     * at an activity that has left the foreground, until that activity is garbage collected.
     */
    public WeakReference<Activity> currentActivity;
    public ActivityLifecycleHandler lifecycleHandler;
    /**
     * Activities in creation order. Entries are removed only inside onActivityDestroyed, which
     * drops the destroyed activity along with any entries whose activity has already been
     * collected.
     */
    public LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();
    /**
     * Forwarded to in registration order. Adding the same object twice means it receives every
     * event twice.
     */
    public List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call. The JVM performs that class initialization once.
     */
    public static class SingletonHolder {
        public static final AppStatusMonitor INSTANCE = new AppStatusMonitor();

        public static AppStatusMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static AppStatusMonitor getInstance() {
        return SingletonHolder.getInstance();
    }


    public AppStatusMonitor() {
    }

    public void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (callbacks != null) {
            this.callbacks.add(callbacks);
        }
    }
    public void unregisterCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // ArrayList.remove drops only the first matching entry. A callback registered twice needs
        // two unregister calls.
        if (callbacks != null) {
            this.callbacks.remove(callbacks);
        }
    }
    @MainThread
    public Activity getTopActivity() {
        // "Top" here means the most recently created activity still in the list, not the most
        // recently resumed one.
        return null == lifecycleHandler ? null : lifecycleHandler.getLastActivity();
    }

    public Activity getCurrentActivity() {
        return null == currentActivity ? null : currentActivity.get();
    }

    public void init(Application app) {
        lifecycleHandler = new ActivityLifecycleHandler(app);
    }

    public boolean hasMultipleActivities() {
        // Stale entries whose activity was collected still count until the next destroy event
        // prunes them. For example, two activities created and none destroyed gives true.
        return activityStack.size() >= 2;
    }

    public class ActivityLifecycleHandler extends ActivityLifecycleBase {
        /**
         * One listener instance is shared by the fragment managers of all tracked activities.
         */
        public FragmentLifecycleListener fragmentListener = new FragmentLifecycleListener();

        @MainThread
        public Activity getLastActivity() {
            // peekLast returns null on an empty list, and get returns null once the activity has
            // been collected.
            WeakReference<Activity> last = activityStack.peekLast();
            return (last != null ? last.get() : null);
        }

        public ActivityLifecycleHandler(Application application) {
            // With a null application, nothing is registered and the activity list never fills.
            if (application != null) {
                application.registerActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The activity is recorded before callbacks run, so a callback calling getTopActivity
            // already sees it.
            activityStack.add(new WeakReference<>(activity));
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityCreated(activity, savedInstanceState);
            }
            // Passing true also delivers events for child fragments nested inside other fragments.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentListener, true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Uses an iterator so entries can be removed while scanning. It removes the destroyed
            // activity and prunes any entries whose activity was already collected.
            Iterator<WeakReference<Activity>> iter = activityStack.iterator();
            while (iter.hasNext()) {
                WeakReference<Activity> ref = iter.next();
                Activity a = ref != null ? ref.get() : null;
                if (a == null || a == activity) {
                    iter.remove();
                }
            }
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityDestroyed(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for(Application.ActivityLifecycleCallbacks cb : callbacks) {
                cb.onActivitySaveInstanceState(activity, outState);
            }
        }

    }
}
