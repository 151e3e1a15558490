/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped. On the first start it clears the shared ActivityState background flag and records the
 * activity's class name and intent data string. When the count falls to zero or below, it sets the
 * flag and resets the name and uri. In both cases, if Statistics.enable is set, it notifies
 * registered listeners. The lifecycle callbacks only fire once the tracker is registered with an
 * Application, and getInstance returns the one shared tracker.
 */
package com.meituan.met.mercury.load.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    public static final String EVENT_FOREGROUND = "onForeground";
    public static final String EVENT_BACKGROUND = "onBackground";
    /**
     * Started minus stopped activities; it can go negative when stops outnumber starts, and the
     * next start clamps it back to zero.
     */
    public int activityCount;
    public List<ForegroundListener> listeners;

    /**
     * The JVM initializes this holder class on first access, so INSTANCE is created lazily and
     * only once.
     */
    public static class InstanceHolder {
        public static ForegroundTracker INSTANCE = new ForegroundTracker();
    }

    public ForegroundTracker() {
        activityCount = 0;
        listeners = new ArrayList<>();
    }

    public static ForegroundTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Clamping before incrementing means a count of -1 becomes 0 and then 1, so the foreground
        // transition still fires.
        clampActivityCount();
        activityCount += 1;
        // Only the move from 0 to 1 counts as entering the foreground; starts while another
        // activity is visible just raise the count.
        if (activityCount == 1) {
            setBackgroundFlag(false);
            recordActivity(activity);
            if (Statistics.enable) {
                dispatchEvent(EVENT_FOREGROUND);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount -= 1;
        // The check is <= rather than ==, so a count already at 0 that drops to -1 reports
        // background again.
        if (activityCount <= 0) {
            setBackgroundFlag(true);
            ActivityState.activityName = "background";
            ActivityState.activityUri = "";
            if (Statistics.enable) {
                dispatchEvent(EVENT_BACKGROUND);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void addListener(ForegroundListener listener) {
        // When statistics are off, registration is skipped entirely, so the listener is never
        // called even if the flag turns on later.
        if(!Statistics.enable) {
            return;
        }
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Duplicates by equals are ignored, so each listener receives at most one call per
            // event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void dispatchEvent(String event) {
        // Listeners are called on a copy so the lock is not held during callbacks.
        List<ForegroundListener> copyListeners;
        synchronized (listeners) {
            copyListeners = new ArrayList<>(listeners);
        }
        for (ForegroundListener foregroundListener : copyListeners) {
            // Null entries are skipped, and event strings other than the two constants call
            // nothing.
            if (foregroundListener != null)
                switch (event) {
                    case EVENT_BACKGROUND:
                        foregroundListener.onBackground();
                        break;
                    case EVENT_FOREGROUND:
                        foregroundListener.onForeground();
                        break;
                    default:
                        break;
                }
        }
    }

    public final void recordActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any exception is swallowed, which can leave the name updated while the uri keeps its
        // previous value.
        try {
            ActivityState.activityName = activity.getClass().getName();
            ActivityState.activityUri = getActivityUri(activity);
        } catch (Exception e) {
        }
    }

    public final String getActivityUri(Activity activity) {
        if (activity == null) {
            return "";
        }
        // When the intent has no data, the method returns an empty string.
        String data = activity.getIntent().getDataString();
        if (data != null) {
            return data;
        }
        return "";
    }

    public final void setBackgroundFlag(boolean isBackground) {
        ActivityState.background = isBackground;
    }

    public final void clampActivityCount() {
        activityCount = Math.max(activityCount, 0);
    }
}
