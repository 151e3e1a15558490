/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. It also relays every activity lifecycle event to the registered
 * ActivityLifecycleCallbacks. A start that finds the count at zero switches the state to
 * foreground, and a stop that brings the count to zero switches it to background. At each switch
 * the LifecycleCallback listeners are notified first, then any ActivitySwitchCallbacks among the
 * relayed callbacks. A callback added after the state is known is told the current state at once,
 * on the main thread.
 */
package com.meituan.qcs.android.app.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.qcsc.basesdk.app.AppLifecycle;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;
import com.meituan.android.qcsc.business.appstatus.ActivityLifecycleBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStatusMonitor extends ActivityLifecycleBase implements AppLifecycle {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * STATE_UNKNOWN holds until the first activity start. After that, state only moves between
     * foreground and background.
     */
    public static final int STATE_UNKNOWN = 0x0;
    public static final int STATE_FOREGROUND = 0x1;
    public static final int STATE_BACKGROUND = 0x2;

    /**
     * Written by the lifecycle methods and read again by the runnable posted in
     * addActivityCallbacks.
     */
    public int state;

    /**
     * Both lists are CopyOnWriteArrayLists, so adding or removing an entry during a dispatch loop
     * does not disturb the iteration in progress.
     */
    public List<LifecycleCallback> listeners;
    public List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks;

    /**
     * Number of started activities minus stopped ones, never left below zero.
     */
    public int activityCount;
    /**
     * Backs isBackground. It starts false, so the app reports not-background before any activity
     * has started.
     */
    public boolean background;

    public AppStatusMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2017874)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2017874);
        } else {
            state = STATE_UNKNOWN;
            listeners = new CopyOnWriteArrayList<>();
            lifecycleCallbacks = new CopyOnWriteArrayList<>();
            activityCount = 0;
        }
    }

    public void addActivityCallbacks(final Application.ActivityLifecycleCallbacks callbacks) {
        if (PatchProxy.isSupport(new Object[]{callbacks}, this, changeQuickRedirect, 2747259)) {
            PatchProxy.accessDispatch(new Object[]{callbacks}, this, changeQuickRedirect, 2747259);
            return;
        }
        synchronized (this) {
            lifecycleCallbacks.add(callbacks);
        }
        // A late subscriber is told the current state so it need not wait for the next switch.
        // Plain callbacks get no replay, and nothing is replayed while the state is still unknown.
        if (state != STATE_UNKNOWN && callbacks instanceof ActivitySwitchCallbacks) {
            Looper mainLooper = Looper.getMainLooper();
            // On the main thread the replay happens immediately. From any other thread it is
            // posted to the main looper.
            if (Thread.currentThread() == mainLooper.getThread()) {
                switch (state) {
                    case STATE_FOREGROUND:
                        ((ActivitySwitchCallbacks) callbacks).onForeground();
                        break;
                    case STATE_BACKGROUND:
                        ((ActivitySwitchCallbacks) callbacks).onBackground();
                        break;
                }
            } else {
                Handler mainHandler = new Handler(mainLooper);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // state is read when the runnable runs, so the replay reflects the state
                        // at that moment, not at registration.
                        switch (state) {
                            case STATE_FOREGROUND:
                                ((ActivitySwitchCallbacks) callbacks).onForeground();
                                break;
                            case STATE_BACKGROUND:
                                ((ActivitySwitchCallbacks) callbacks).onBackground();
                                break;
                        }
                    }
                });
            }
        }
    }

    public void removeActivityCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (PatchProxy.isSupport(new Object[]{callbacks}, this, changeQuickRedirect, 9028673)) {
            PatchProxy.accessDispatch(new Object[]{callbacks}, this, changeQuickRedirect, 9028673);
            return;
        }
        synchronized (this) {
            lifecycleCallbacks.remove(callbacks);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, 7943107)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, 7943107);
            return;
        }
        // Null entries are skipped here and in every other relay loop.
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityCreated(activity, bundle);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 7586846)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 7586846);
            return;
        }
        // Relayed callbacks see onActivityStarted before the foreground switch below.
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityStarted(activity);
            }
        }
        // Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0,
        // background). The reset to 0 undoes any negative count.
        if (activityCount <= 0) {
            activityCount = 0;
            background = false;
            state = STATE_FOREGROUND;
            for (LifecycleCallback callback : listeners) {
                callback.onForeground();
            }
            for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                if (callbacks instanceof ActivitySwitchCallbacks) {
                    ((ActivitySwitchCallbacks) callbacks).onForeground();
                }
            }
        }
        // The count is incremented after the check, so the check sees it as it was before this
        // activity started.
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15937448)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15937448);
            return;
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 12341451)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 12341451);
            return;
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 6142746)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 6142746);
            return;
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityStopped(activity);
            }
        }
        // The count is decremented before the check, so the stop of the last visible activity
        // brings it to 0 and triggers background.
        activityCount--;
        if (activityCount <= 0) {
            // The clamp means a stop with no matching start, at count 0, goes to -1 and back to 0,
            // and fires the background notification again.
            activityCount = 0;
            background = true;
            state = STATE_BACKGROUND;
            for (LifecycleCallback callback : listeners) {
                callback.onBackground();
            }
            for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                if (callbacks instanceof ActivitySwitchCallbacks) {
                    ((ActivitySwitchCallbacks) callbacks).onBackground();
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, 294453)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, 294453);
            return;
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4868827)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4868827);
            return;
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            if (callbacks != null) {
                callbacks.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public boolean isBackground() {
        // Returns false until the first switch to background, and false again after the next
        // foreground start.
        return background;
    }

    @Override
    public void removeCallback(LifecycleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 3236790)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 3236790);
            return;
        }
        // A null callback is ignored.
        if (callback != null) {
            listeners.remove(callback);
        }
    }

    @Override
    public void addCallback(LifecycleCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 10034665)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 10034665);
            return;
        }
        if (callback != null) {
            // Duplicates are not checked, so a callback added twice gets each notification twice.
            listeners.add(callback);
        }
    }

}
