/*
 * Keeps a process-wide stack of weak references to created activities and logs lifecycle changes
 * of pay activities. registerLifecycleCallbacks registers the single tracker from getInstance on
 * the Application. Its created and destroyed callbacks push entries onto the static activities
 * list and remove them, while the resumed, save-state and stopped callbacks only log.
 * isTopActivity and getActivities read the same list, so their answers cover only activities
 * created after registration. Each method first offers the call to PatchProxy and runs its own
 * body only when no redirect supports it.
 */
package com.meituan.android.neohybrid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.paybase.activity.BaseActivity;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * addActivity pushes, so the newest entries sit at the head. Weak references let finished
     * activities be collected, and removeActivity and isTopActivity prune cleared entries as they
     * pass them.
     */
    public static final LinkedList<WeakReference<Activity>> activities = new LinkedList<>();

    /**
     * Holds the singleton. INSTANCE is built when this nested class is first initialized, normally
     * through the first getInstance call rather than when the tracker class loads.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker getInstance() {
            return INSTANCE;
        }
    }

    public ActivityLifecycleTracker() {
    }

    public static ActivityLifecycleTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10626137) ? (ActivityLifecycleTracker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10626137) : InstanceHolder.getInstance();
    }

    public static void registerLifecycleCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12749003)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12749003);
        } else if (NeoInit.getContext() instanceof Application) {
            Application application = (Application) NeoInit.getContext();
            // Unregistering first means repeated calls leave one registration of the singleton.
            // Two registrations would add two list entries and two log lines for every event.
            application.unregisterActivityLifecycleCallbacks(getInstance());
            application.registerActivityLifecycleCallbacks(getInstance());
        }
    }

    @Nullable
    public static LinkedList<WeakReference<Activity>> getActivities() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns null rather than an empty list when nothing is tracked, so callers must check
        // for null. Otherwise it returns the live shared list itself, so any change a caller makes
        // alters the tracking.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3428165) ? (LinkedList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3428165) : (activities == null || activities.size() <= 0) ? null : activities;
    }

    public final void reportState(Activity activity, String state) {
        Object[] objArr = {activity, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14349170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14349170);
        } else if (activity instanceof BaseActivity) {
            // The report carries the activity's local class name under "activity" and the
            // lifecycle label under "state".
            PayLogger.info("Activity 生命周期 变化", com.meituan.android.neohybrid.neo.report.ReportBuilder.of("activity", activity.getLocalClassName()).put("state", state).build());
        }
    }

    public final void addActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12829166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12829166);
        } else {
            // push inserts at the head: after A, B and C are created, the list reads C, B, A.
            activities.push(new WeakReference<>(activity));
        }
    }

    public final void removeActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14270511)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14270511);
            return;
        }
        // A single pass that removes every entry holding this activity, not just the first,
        // because the loop never stops early. On the way it also drops null references and
        // references whose activity is gone.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if (activityWeakReference == null) {
                iterator.remove();
            } else {
                Activity activityCache2 = activityWeakReference.get();
                if (activityCache2 == null) {
                    iterator.remove();
                } else if (activityCache2 == activity) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Here "top" means the most recently created live activity, not necessarily the resumed one.
     */
    public static boolean isTopActivity(Activity activity) {
        Activity activityCache;
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7905348)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7905348)).booleanValue();
        }
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            // Cleared or finishing entries are deleted as they are passed, so a finishing top
            // activity does not block the check. With C, B, A where C is finishing, C is removed
            // and the answer is whether B is the activity.
            if ((activityCache = activityWeakReference.get()) == null || activityCache.isFinishing()) {
                iterator.remove();
            } else {
                // The decision rests on the first live entry only, and deeper entries are never
                // compared.
                return activityCache == activity;
            }
        }
        // Reached when the list is empty or every entry was pruned.
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] objArr = {activity, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3036679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3036679);
            return;
        }
        addActivity(activity);
        reportState(activity, "onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8329317)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8329317);
            return;
        }
        removeActivity(activity);
        reportState(activity, "onActivityDestroyed");
    }

    /**
     * Paused and started events are neither tracked nor logged.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4701551)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4701551);
        } else {
            reportState(activity, "onActivityResumed");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] objArr = {activity, outState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5765465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5765465);
        } else {
            reportState(activity, "onActivitySaveInstanceState");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5242140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5242140);
        } else {
            reportState(activity, "onActivityStopped");
        }
    }
}
