/*
 * Keeps an ordered list of weak references to activities and, for activities that implement
 * ActivityHolder, finds the holder that owns a given screen. attach adds the holder's activity.
 * For the first attached holder it also registers application lifecycle callbacks that append each
 * created activity and drop each destroyed one, so the list follows creation order. detach removes
 * the holder's slice of the list and, once the attach count falls back to zero, unregisters those
 * callbacks. A shared instance comes from getInstance, and each tracker method first offers its
 * call to PatchProxy, running the dispatch instead of its body when isSupport is true.
 */
package com.meituan.android.pay.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class ActivityTracker {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built tracker.
     */
    public static volatile ActivityTracker instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Oldest activity first; holders and plain activities share this list, and the search and
     * removal code relies on that order.
     */
    public List<WeakReference<Activity>> activityRefs;
    /**
     * Holds at most the one callback created when refCount reaches 1, keyed weakly by the holder
     * that created it.
     */
    public WeakHashMap<ActivityHolder, Application.ActivityLifecycleCallbacks> callbacks;
    /**
     * Counts attached holders while a callback entry exists.
     */
    public int refCount;

    public final void addActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports this call, the dispatched code runs instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7668294)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7668294);
            return;
        }
        // Skips duplicates, so attach and onActivityCreated can both report the same activity
        // without adding two entries.
        for (WeakReference<Activity> weakReference : this.activityRefs) {
            if (weakReference.get() == activity) {
                return;
            }
        }
        this.activityRefs.add(new WeakReference<>(activity));
    }

    public void attach(ActivityHolder activityHolder) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activityHolder}, this, changeQuickRedirect2, 16692741)) {
            PatchProxy.accessDispatch(new Object[]{activityHolder}, this, changeQuickRedirect2, 16692741);
            return;
        }
        // The activity is added before registering, so the holder is in the list even though its
        // own creation happened before the callbacks existed.
        addActivity(activityHolder.getActivity());
        registerLifecycle(activityHolder);
    }

    public WeakReference<Activity> findHolderReference(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12869536)) {
            return (WeakReference<Activity>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12869536);
        }
        WeakReference<Activity> weakReference = null;
        // An activity that is itself a holder is its own owner, so the list is not searched.
        if (activity instanceof ActivityHolder) {
            return new WeakReference<>(activity);
        }
        boolean z = false;
        // Scans from newest to oldest; after the activity is found, the first holder at or before
        // its position wins. For [A(holder), B, C], looking up C matches at index 2 and returns
        // A's reference from index 0. If no holder comes before it, the result is null.
        for (int size = this.activityRefs.size() - 1; size >= 0; size--) {
            if (this.activityRefs.get(size).get() == activity) {
                z = true;
            }
            if (z && (this.activityRefs.get(size).get() instanceof ActivityHolder)) {
                weakReference = this.activityRefs.get(size);
                break;
            }
        }
        // An activity that is not in the list falls back to the newest holder, so for [A(holder),
        // B] an unknown D also yields A.
        if (!z) {
            for (int size2 = this.activityRefs.size() - 1; size2 >= 0; size2--) {
                if (this.activityRefs.get(size2).get() instanceof ActivityHolder) {
                    return this.activityRefs.get(size2);
                }
            }
        }
        return weakReference;
    }

    public static ActivityTracker getInstance() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, 8039925)) {
            return (ActivityTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, 8039925);
        }
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public final void registerLifecycle(ActivityHolder activityHolder) {
        Object[] objArr = {activityHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10366902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10366902);
            return;
        }
        // An empty map means nothing is registered, for example after a full unregister, so the
        // count restarts from zero.
        if (this.callbacks.size() == 0) {
            this.refCount = 0;
        }
        this.refCount++;
        // Only the first holder registers the application-wide lifecycle callbacks
        if (this.refCount == 1) {
            this.callbacks.put(activityHolder, new ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    super.onActivityCreated(activity, bundle);
                    ActivityTracker.this.addActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    ActivityTracker.this.removeActivity(activity);
                }
            });
            // If the context is not an Application, the callback is still stored but never
            // registered, and only attach and detach update the list.
            Context application = PayConfig.getProvider().getApplicationContext();
            if (application instanceof Application) {
                ((Application) application).registerActivityLifecycleCallbacks(this.callbacks.get(activityHolder));
            }
        }
    }

    public final void removeActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7847801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7847801);
            return;
        }
        // Removes every matching entry, not just the first.
        Iterator<WeakReference<Activity>> it = this.activityRefs.iterator();
        while (it.hasNext()) {
            if (it.next().get() == activity) {
                it.remove();
            }
        }
    }

    public final void removeHolderActivities(ActivityHolder activityHolder) {
        Object[] objArr = {activityHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11293962)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11293962);
            return;
        }
        // Removes the holder's activity and everything after it, up to and including the next holder
        boolean z = false;
        Iterator<WeakReference<Activity>> it = this.activityRefs.iterator();
        while (it.hasNext()) {
            WeakReference next = it.next();
            // The holder's own entry turns z on, and later entries are dropped until a holder
            // activity is dropped too. For [A(holder), B, C(holder), D], detaching A leaves [D].
            if (next.get() == activityHolder.getActivity() || z) {
                it.remove();
                if (z && (next.get() instanceof ActivityHolder)) {
                    return;
                }
                z = true;
            }
        }
    }

    public final void unregisterLifecycle(ActivityHolder activityHolder) {
        Object[] objArr = {activityHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15960510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15960510);
            return;
        }
        // The count only goes down while an entry exists, so detaching without a registration
        // cannot push it below the value it held.
        if (this.callbacks.size() != 0) {
            this.refCount--;
        }
        // Only the last detach unregisters. Every registered entry is unregistered, whichever
        // holder registered it.
        if (this.refCount == 0) {
            Context application = PayConfig.getProvider().getApplicationContext();
            // Unregisters and removes every entry, so no callbacks stay on the Application.
            if (application instanceof Application) {
                for (Application.ActivityLifecycleCallbacks callback : this.callbacks.values()) {
                    ((Application) application).unregisterActivityLifecycleCallbacks(callback);
                }
            }
            // Clearing the map lets the next registerLifecycle reset refCount and register afresh.
            this.callbacks.clear();
        }
    }

    public ActivityTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12577086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12577086);
            return;
        }
        // Instances start empty with no callbacks registered; getInstance creates the shared one.
        this.activityRefs = new ArrayList<>();
        this.callbacks = new WeakHashMap<>();
        this.refCount = 0;
    }

    public void detach(ActivityHolder activityHolder) {
        Object[] objArr = {activityHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11866390)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11866390);
            return;
        }
        // The holder's entries are removed before the callbacks may be unregistered.
        removeHolderActivities(activityHolder);
        unregisterLifecycle(activityHolder);
    }

    /**
     * Implemented by the activities that own a flow; findHolderReference and
     * removeHolderActivities treat list entries of this type as slice boundaries.
     */
    public interface ActivityHolder {
        Activity getActivity();
    }

    /**
     * Gives empty defaults for every lifecycle callback, so the tracker's subclass overrides only
     * creation and destruction, and its super calls do nothing.
     */
    public static abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActivityLifecycleAdapter() {
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }
}
