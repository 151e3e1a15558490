/*
 * Forwards application-wide activity lifecycle events to a shared static list of ActivityTracker
 * listeners and remembers the most recently resumed activity. registerCallbacks must be called
 * with the Application before events flow; the single dispatcher then passes every listener
 * through a static dispatch helper that calls the tracker only if it accepts the activity and
 * returns its disabled flag, letting CollectionUtils.removeIf drop it. Trackers join through
 * attachListener, bound to one activity, or addListener, unbound and seeing every activity, and
 * leave only after being disabled, either by disableListener or when their bound activity is
 * destroyed.
 */
package com.meituan.android.pay.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.pay.base.utils.function.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one instance registered with the Application; it extends ActivityTracker only to receive
     * the lifecycle callbacks.
     */
    public static final ActivityLifecycleDispatcher dispatcher = new ActivityLifecycleDispatcher();
    /**
     * Plain ArrayList with no locking, shared by every dispatch pass and by addListener.
     */
    public static final List<ActivityTracker> listeners = new ArrayList();

    /**
     * Started, stopped and save-instance-state are not overridden, so listeners only ever receive
     * created, resumed, paused and destroyed events.
     */
    public static class ActivityLifecycleDispatcher extends ActivityTracker {
        public static ChangeQuickRedirect changeQuickRedirect = null;
        /**
         * Weak so remembering the last resumed activity does not keep it from being garbage
         * collected.
         */
        public WeakReference<Activity> resumedActivity;

        public ActivityLifecycleDispatcher() {
        }

        // Each dispatch returns whether the tracker is disabled, so that it gets dropped from the list
        public static Boolean dispatchCreated(Activity activity, Bundle bundle, ActivityTracker activityTracker) {
            Object[] objArr = {activity, bundle, activityTracker};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
            // instead and its result is returned; the same guard opens the other guarded methods
            // below.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12323917)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12323917);
            }
            // accepts is false for a disabled tracker or one bound to another activity, so such a
            // tracker gets no call but still reports its flag.
            if (activityTracker.accepts(activity)) {
                activityTracker.onActivityCreated(activity, bundle);
            }
            return Boolean.valueOf(activityTracker.disabled);
        }

        public static Boolean dispatchDestroyed(Activity activity, ActivityTracker activityTracker) {
            Object[] objArr = {activity, activityTracker};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11337913)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11337913);
            }
            if (activityTracker.accepts(activity)) {
                activityTracker.onActivityDestroyed(activity);
                // Only a tracker bound to this exact activity is disabled here; an unbound one
                // gets the event and stays listed. Example: a tracker bound to A receives A's
                // destroy, is disabled, and returns true, so it is removed in this same pass.
                if (activityTracker.isCurrent(activity)) {
                    activityTracker.disable();
                }
            }
            return Boolean.valueOf(activityTracker.disabled);
        }

        public static Boolean dispatchPaused(Activity activity, ActivityTracker activityTracker) {
            Object[] objArr = {activity, activityTracker};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1381699)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1381699);
            }
            if (activityTracker.accepts(activity)) {
                activityTracker.onActivityPaused(activity);
            }
            return Boolean.valueOf(activityTracker.disabled);
        }

        public static Boolean dispatchResumed(Activity activity, ActivityTracker activityTracker) {
            Object[] objArr = {activity, activityTracker};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9217167)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9217167);
            }
            if (activityTracker.accepts(activity)) {
                activityTracker.onActivityResumed(activity);
            }
            return Boolean.valueOf(activityTracker.disabled);
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            Object[] objArr = {activity, bundle};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16740713)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16740713);
                return;
            }
            // super is ActivityTracker's empty callback.
            super.onActivityCreated(activity, bundle);
            // Each listener goes through dispatchCreated as the removal predicate, so delivery and
            // pruning of disabled trackers happen in one pass over the list.
            CollectionUtils.removeIf(ActivityLifecycleManager.getListeners(), activityTracker -> dispatchCreated(activity, bundle, activityTracker));
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9999605)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9999605);
                return;
            }
            super.onActivityDestroyed(activity);
            CollectionUtils.removeIf(ActivityLifecycleManager.getListeners(), activityTracker -> dispatchDestroyed(activity, activityTracker));
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11206309)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11206309);
                return;
            }
            super.onActivityResumed(activity);
            // Recorded before the listeners run, so a tracker calling getCurrentActivity from its
            // resume callback already gets this activity.
            this.resumedActivity = new WeakReference<>(activity);
            CollectionUtils.removeIf(ActivityLifecycleManager.getListeners(), activityTracker -> dispatchResumed(activity, activityTracker));
        }

        public Activity getResumedActivity() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14633142)) {
                return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14633142);
            }
            // Null before the first resume or once the activity is collected; pause does not clear
            // it, so after a pause this still returns the last resumed activity.
            return this.resumedActivity != null ? this.resumedActivity.get() : null;
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect = ActivityLifecycleDispatcher.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2958327)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2958327);
                return;
            }
            CollectionUtils.removeIf(ActivityLifecycleManager.getListeners(), activityTracker -> dispatchPaused(activity, activityTracker));
        }
    }

    public static List<ActivityTracker> getListeners() {
        // Returns the live list itself, so a caller that modifies it changes what the next
        // dispatch pass sees.
        return listeners;
    }

    public static void registerCallbacks(@NonNull Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14062597)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14062597);
            return;
        }
        // Removing first keeps the dispatcher registered once even if this is called repeatedly; a
        // double registration would deliver every event twice.
        application.unregisterActivityLifecycleCallbacks(dispatcher);
        application.registerActivityLifecycleCallbacks(dispatcher);
    }

    public static Activity getCurrentActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10616233)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10616233);
        }
        // May be null, as described at getResumedActivity.
        return dispatcher.getResumedActivity();
    }

    public static void attachListener(Activity activity, @NonNull ActivityTracker activityTracker) {
        Object[] objArr = {activity, activityTracker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13560242)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13560242);
        } else if (activity != null) {
            // Binding before adding matters: addListener alone would leave the tracker unbound,
            // accepting every activity.
            activityTracker.setActivity(activity);
            addListener(activityTracker);
        }
    }

    public static void addListener(@NonNull ActivityTracker activityTracker) {
        Object[] objArr = {activityTracker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7228700)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7228700);
            return;
        }
        // No duplicate check; the tracker takes part from the next lifecycle event on.
        listeners.add(activityTracker);
    }

    public static void disableListener(ActivityTracker activityTracker) {
        Object[] objArr = {activityTracker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4542443)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4542443);
        } else if (activityTracker != null) {
            // Only flags the tracker; it stays in the list until the next created, resumed, paused
            // or destroyed event prunes it, and gets no calls meanwhile because accepts returns
            // false. Null is ignored.
            activityTracker.disable();
        }
    }
}
