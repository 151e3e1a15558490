/*
 * Holds an Activity and one extra object through weak references, so this holder keeps neither
 * alive, and lets callers fetch either by type. findInstance tries the activity first, then the
 * extra object, and returns whichever is still reachable and assignable to the requested class.
 */
package com.meituan.metrics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class WeakContextHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public WeakReference<Activity> activityRef;

    public WeakReference<Object> objectRef;

    public WeakContextHolder(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10771537)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10771537);
        } else {
            setActivity(activity);
        }
    }


    /**
     * Matching uses isAssignableFrom on the runtime class, so asking for Activity.class returns
     * any held activity subclass. If both references match, the activity wins, and null comes back
     * once both have been collected or neither fits.
     */
    @SuppressWarnings("unchecked")
    public <T> T findInstance(Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, 8916832)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, 8916832);
        } else {
            Activity activity = activityRef.get();
            if (activity != null && clz.isAssignableFrom(activity.getClass())) {
                return (T) activity;
            }

            Object obj;
            if (objectRef != null && (obj = objectRef.get()) != null && clz.isAssignableFrom(obj.getClass())) {
                return (T) obj;
            }

            return null;
        }
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1072596)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1072596);
        } else {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Each call replaces the previous weak reference, so only the latest object is considered.
     */
    public void setObject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, 4261710)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, 4261710);
        } else {
            objectRef = new WeakReference<>(object);
        }

    }
}
