/*
 * Serves as a base lifecycle listener that can be bound to one activity through a weak reference
 * and switched off for good with a disable flag. accepts and isCurrent read that binding and flag
 * for the dispatcher in ActivityLifecycleManager, which forwards only accepted events and drops
 * the tracker once it is disabled. Every callback is an empty default, so subclasses override just
 * the events they need.
 */
package com.meituan.android.pay.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Null means unbound; weak so a tracker held in the shared listener list does not keep its
     * activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * No method here sets it back to false, so a disabled tracker stays rejected.
     */
    public boolean disabled = false;

    public ActivityTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        // With a redirect from PatchProxy, accessDispatch receives the call; the field
        // initializers have run either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15776269)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15776269);
        }
    }

    public boolean accepts(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4689587)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4689587)).booleanValue();
        }
        boolean z = true;
        // Disabled wins over the binding: a disabled tracker rejects even its own activity.
        if (this.disabled) {
            return false;
        }
        // Example: bound to A, an event for B gives false and one for A gives true; an unbound
        // tracker skips this test and accepts any activity. Once A is collected, get() returns
        // null and no non-null activity matches.
        if (this.activityRef != null && this.activityRef.get() != activity) {
            z = false;
        }
        return z;
    }

    public boolean isCurrent(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11788656)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11788656)).booleanValue();
        }
        boolean z = true;
        // Unlike accepts, an unbound tracker is never current, and the disabled flag is not
        // consulted.
        if (this.activityRef == null || this.activityRef.get() != activity) {
            z = false;
        }
        return z;
    }

    public void setActivity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = ActivityTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12406063)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12406063);
            return;
        }
        // Replaces any earlier binding.
        this.activityRef = new WeakReference<>(activity);
    }

    public void disable() {
        this.disabled = true;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    /**
     * The dispatcher never forwards this event or stopped and save-instance-state, so overriding
     * them only has an effect if the tracker is registered with the Application directly.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
