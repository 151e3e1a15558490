/*
 * Turns each activity's start and stop callbacks into app-wide foreground and background events
 * for visibility listeners, and tells destroy listeners when an activity is destroyed while no
 * activity is started. The startedActivities set is the shared state between the callbacks.
 * onActivityStarted checks it for emptiness before adding, onActivityStopped removes from it and
 * checks again, and onActivityDestroyed only reads it. The class name of the most recently resumed
 * activity is kept in a static field that every instance shares.
 */
package com.sankuai.meituan.Lifecycle;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleDispatcher extends LifecycleCallbacksBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every dispatcher writes to the same value. It is null until the first non-null
     * resume and is never cleared here.
     */
    public static String lastResumedActivityName;
    public List<ActivityVisibilityListener> visibilityListeners;
    public List<ActivityDestroyListener> destroyListeners;
    /**
     * The set is backed by a WeakHashMap, so an activity that is garbage collected without a stop
     * callback drops out of the set instead of being kept alive by it.
     */
    public Set<Object> startedActivities;

    public LifecycleDispatcher() {
        // Each method begins with this check. When PatchProxy.isSupport returns true for the
        // arguments and the method's id, the call and its arguments go to
        // PatchProxy.accessDispatch, and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13135320)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13135320);
            return;
        }
        // Synchronized lists let listeners be added or removed from another thread, while dispatch
        // copies them with new ArrayList, which reads through the list's synchronized toArray.
        this.visibilityListeners = Collections.synchronizedList(new ArrayList());
        this.destroyListeners = Collections.synchronizedList(new ArrayList());
        this.startedActivities = Collections.newSetFromMap(new WeakHashMap());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 10958769)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 10958769);
        } else if (activity != null) {
            lastResumedActivityName = activity.getClass().getName();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 9844102)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 9844102);
            return;
        }
        // The first started activity brings the app to the foreground
        if (this.startedActivities.isEmpty()) {
            // The emptiness test runs before the add, so only the change from zero to one started
            // activity fires. For example, if A is started and B starts, the set goes from {A} to
            // {A,B} and no listener is called.
            for (ActivityVisibilityListener startVisible : new ArrayList<>(this.visibilityListeners)) {
                if (startVisible != null) {
                    startVisible.onForeground();
                }
            }
        }
        // Adding an activity that is already in the set changes nothing, so a repeated start
        // callback cannot double-count it.
        this.startedActivities.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Background fires only when remove actually took the activity out and left the set empty.
        // Starting from {A,B}, stopping A leaves {B} and nothing fires; stopping B then leaves {}
        // and every visibility listener gets onBackground. A stop for an activity that was never
        // recorded makes remove return false, so nothing fires.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1153182)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1153182);
        } else if (!this.startedActivities.isEmpty() && this.startedActivities.remove(activity) && this.startedActivities.isEmpty()) {
            // The last started activity stopped, so the app went to the background
            for (ActivityVisibilityListener stopVisible : new ArrayList<>(this.visibilityListeners)) {
                if (stopVisible != null) {
                    stopVisible.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroy listeners run once for each destroyed activity, and only if the started set is
        // empty at that moment. The destroyed activity is not removed from the set here.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 88203)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 88203);
        } else if (this.startedActivities.isEmpty()) {
            // Iterates a snapshot so a listener may register or unregister during dispatch;
            // null listeners never reach here because add rejects them.
            for (ActivityDestroyListener listener : new ArrayList<>(this.destroyListeners)) {
                listener.onActivityDestroyedInBackground();
            }
        }
    }

    public void addDestroyListener(ActivityDestroyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 9345920)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 9345920);
        } else if (listener != null) {
            // This is a list rather than a set, so adding the same listener twice makes it run
            // twice per event.
            this.destroyListeners.add(listener);
        }
    }

    public void removeDestroyListener(ActivityDestroyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 2661897)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 2661897);
        } else if (listener != null) {
            // List.remove takes out only the first matching entry, so a listener added twice needs
            // two removes.
            this.destroyListeners.remove(listener);
        }
    }

    public void addVisibilityListener(ActivityVisibilityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7912653)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7912653);
        } else if (listener != null) {
            // Duplicates are allowed here as well, and each copy receives onForeground and
            // onBackground.
            this.visibilityListeners.add(listener);
        }
    }

    public void removeVisibilityListener(ActivityVisibilityListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 869398)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 869398);
        } else if (listener != null) {
            this.visibilityListeners.remove(listener);
        }
    }
}
