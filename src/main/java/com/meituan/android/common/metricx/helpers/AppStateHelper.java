/*
 * Counts started activities to tell foreground from background. When the count goes from 0 to 1,
 * the foreground and app-state listeners are told; when it goes back to 0, the background and
 * app-state listeners are told. Created and destroyed activities keep a stack of class names, and
 * each resume records the activity weakly as the top one. Callbacks come only after init registers
 * this object with the application. Counter and stack changes are guarded by the object's lock,
 * while listeners are called outside it.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the activities of this process: the app goes to the foreground when its first activity
 * starts and to the background when its last one stops. Keeps the stack of open pages and the
 * resumed one.
 */
public final class AppStateHelper implements Application.ActivityLifecycleCallbacks {

    private static final AppStateHelper INSTANCE = new AppStateHelper();

    public interface ForegroundListener {
        void onForeground();
    }

    public interface BackgroundListener {
        void onBackground();
    }

    public interface OnForegroundListener extends ForegroundListener {
    }

    public interface OnBackgroundListener extends BackgroundListener {
    }

    public interface AppStateListener {
        void onAppStateChanged();
    }

    private Application application;
    /**
     * Counts activities between onActivityStarted and onActivityStopped; above 0 means foreground.
     */
    private int startedCount;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    /**
     * Holds class names, so two open instances of one activity appear twice and a destroy removes
     * the first match.
     */
    private final List<String> pageStack = new ArrayList<>();
    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private final List<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Registers once with the application; later calls do nothing.
     */
    public synchronized void init(Application application) {
        // A null application or a second call is ignored, so the callbacks are never registered
        // twice.
        if (this.application != null || application == null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerForegroundListener(ForegroundListener listener) {
        // A listener already in the list is not added again, so it hears each change once.
        if (listener != null && !foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    /**
     * With notifyNow, a listener registered while the app is in the foreground hears it at once.
     */
    public void registerForegroundListener(ForegroundListener listener, boolean notifyNow) {
        registerForegroundListener(listener);
        // The listener is registered even when notifyNow is false; the at-once call happens only
        // in the matching state.
        if (notifyNow && listener != null && isForeground()) {
            listener.onForeground();
        }
    }

    public void registerBackgroundListener(BackgroundListener listener, boolean notifyNow) {
        registerBackgroundListener(listener);
        if (notifyNow && listener != null && !isForeground()) {
            listener.onBackground();
        }
    }

    public void registerBackgroundListener(BackgroundListener listener) {
        if (listener != null && !backgroundListeners.contains(listener)) {
            backgroundListeners.add(listener);
        }
    }

    /**
     * With notifyNow, the listener hears the current state at once.
     */
    public void addListener(AppStateListener listener, boolean notifyNow) {
        if (listener == null) {
            return;
        }
        // Unlike the other registers, notifyNow calls back whatever the state, even for a listener
        // already in the list.
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        if (notifyNow) {
            listener.onAppStateChanged();
        }
    }

    public void removeListener(AppStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // Before init, the callbacks are dropped, not kept for later.
        if (application != null && callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public synchronized boolean isForeground() {
        return startedCount > 0;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * The class name of the resumed activity, or "" before any.
     */
    public String getCurrentPage() {
        Activity activity = topActivity.get();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * The open pages, oldest first.
     */
    public synchronized List<String> getPageStack() {
        // Returns a copy, so callers may read or change it without the lock.
        return new ArrayList<>(pageStack);
    }

    private volatile String vmSizeInfo = "";

    /**
     * The open activities, oldest first, joined by ",".
     */
    public String getAliveActivities() {
        return android.text.TextUtils.join(",", getPageStack());
    }

    /**
     * Reads the VmSize line of /proc/self/status, e.g. "VmSize: 1234567 kB".
     */
    public void updateVmSize() {
        // Try-with-resources closes the reader on every path, including the early return.
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize")) {
                    // Keeps the text after the colon, trimmed, e.g. "VmSize:   1234567 kB" gives
                    // "1234567 kB". Without a match or on a read error, the old value stays.
                    vmSizeInfo = line.substring(line.indexOf(':') + 1).trim();
                    return;
                }
            }
        } catch (Exception e) {
            // no proc status on this system
        }
    }

    public String getVmSizeInfo() {
        return vmSizeInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            pageStack.add(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            startedCount++;
            // Only the 0 to 1 step counts as going to the foreground. For example, opening B over
            // A gives 1, then 2, then 1 when A stops, so no event fires.
            toForeground = startedCount == 1;
        }
        // Listeners run outside the lock, foreground ones before app-state ones.
        if (toForeground) {
            for (ForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
            for (AppStateListener listener : stateListeners) {
                listener.onAppStateChanged();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Held weakly so a finished activity is not kept alive by this helper.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            // A stop with no counted start is ignored, so the count never goes below 0.
            if (startedCount == 0) {
                return;
            }
            startedCount--;
            toBackground = startedCount == 0;
        }
        if (toBackground) {
            for (BackgroundListener listener : backgroundListeners) {
                listener.onBackground();
            }
            for (AppStateListener listener : stateListeners) {
                listener.onAppStateChanged();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            pageStack.remove(activity.getClass().getName());
        }
        // Cleared only when the destroyed activity is the recorded top one.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
