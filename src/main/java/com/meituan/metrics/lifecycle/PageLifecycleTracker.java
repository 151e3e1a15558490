/*
 * Singleton that follows Activity lifecycle callbacks and app foreground/background changes to
 * keep a session id, an activity counter and a weak reference to the last started Activity.
 * registerCallbacks() must run before any of this happens; it hooks the instance into
 * AppStateHelper once. Created, resumed, paused, stopped and destroyed events are forwarded to the
 * registered listeners. A return to the foreground after more than 30 seconds in the background
 * starts a new session id and resets the counter. getCurrentPageObject resolves the current page
 * from the registry or, failing that, from the stored fragment.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.SessionHelper;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.metrics.sys.SysInfoManager;
import com.meituan.metrics.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLifecycleTracker implements Application.ActivityLifecycleCallbacks, AppStateHelper.OnForegroundListener, AppStateHelper.OnBackgroundListener {

    /**
     * A background stay longer than this many milliseconds starts a new session on the next
     * foreground event.
     */
    public static final long SESSION_TIMEOUT_MS = 30 * 1000L;
    public static String sessionTag = "";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile PageLifecycleTracker instance = null;
    public String sessionId;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public WeakReference<Object> fragmentRef;
    public long lastBackgroundTime;
    public List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at -1, so the first activity created brings it to 0; nothing here decrements it, and
     * onForeground sets it back to -1 for a new session.
     */
    public int activityCount = -1;
    /**
     * Set by onActivityCreated so that the onActivityStarted call that follows does not count the
     * same activity twice.
     */
    public boolean skipNextStart = false;
    public boolean registered = false;

    public PageLifecycleTracker() {
        // The field is still null when the constructor runs, so every new instance gets a fresh
        // random id.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public static PageLifecycleTracker getInstance() {
        // The unlocked check avoids synchronizing once the instance exists; the second check stops
        // two racing threads from both creating one.
        if (instance == null) {
            synchronized (PageLifecycleTracker.class) {
                if (instance == null) {
                    instance = new PageLifecycleTracker();
                }
            }
        }
        return instance;
    }

    public void registerCallbacks() {
        // The flag makes repeated calls harmless, so the instance is registered with
        // AppStateHelper only once.
        if (!registered) {
            AppStateHelper.getInstance().registerActivityLifecycleCallbacks(this);
            AppStateHelper.getInstance().registerForegroundListener(this, false);
            AppStateHelper.getInstance().registerBackgroundListener(this, false);
            registered = true;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setFragmentRef(Object fragment) {
        // Only framework or support-library fragments are kept; any other object is ignored and
        // the previous reference stays.
        if (fragment instanceof Fragment || fragment instanceof android.support.v4.app.Fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    public void clearFragmentRef() {
        fragmentRef = null;
    }

    public Object getCurrentPageObject(Activity activity) {
        // A page object registered for the activity takes precedence over the stored fragment.
        Object pageObj = findPageObject(activity);
        if (pageObj != null) {
            return pageObj;
        }
        // Copying the field to a local means a concurrent clearFragmentRef cannot null it between
        // the check and get().
        WeakReference<Object> fragmentRef = this.fragmentRef;
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

    public final Object findPageObject(Activity activity) {
        if (activity != null) {
            return com.meituan.metrics.sampler.PageObjectRegistry.getInstance().getPageObject(activity);
        }
        return null;
    }

    public void addListener(ActivityLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Example: with the count at -1, a create gives 0 and the start that follows leaves it at
        // 0. A later start without a create, such as returning to a stopped activity, gives 1.
        activityCount++;
        // 紧随其后的 started 回调不再重复计数
        skipNextStart = true;
        SysInfoManager.getInstance().collect();

        if (activity != null && listeners != null && listeners.size() > 0) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (!skipNextStart) {
            activityCount++;
        } else {
            skipNextStart = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The copy-on-write list lets listeners be added or removed while this loop is running.
        if (listeners != null && listeners.size() > 0) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (listeners != null && listeners.size() > 0) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (listeners != null && listeners.size() > 0) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
        // Only clears the reference if the stopped activity is still the one last started, so a
        // newer activity is not forgotten.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && listeners != null && listeners.size() > 0) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    }

    @Deprecated
    public static String getLegacySessionId() {
        // Reads the id from SessionHelper, which is separate from this instance's sessionId field.
        return SessionHelper.getInstance().getSessionId(true);
    }

    @Deprecated
    public static void setLegacySessionId(String id) {
        SessionHelper.getInstance().setSessionId(id);
    }

    @Override
    public void onForeground() {
        // Example: backgrounded at 100000 ms and foregrounded at 131000 ms, the gap is 31000 >
        // 30000, so the id is replaced. At exactly 30000 it is kept, and with no background time
        // recorded (0) only an empty id triggers a new one.
        if (TextUtils.isEmpty(sessionId) || (lastBackgroundTime > 0 && TimeUtil.currentTimeMillisSNTP() - lastBackgroundTime > SESSION_TIMEOUT_MS)) {
            sessionId = UUID.randomUUID().toString();
            activityCount = -1;
        }
    }

    @Override
    public void onBackground() {
        // Uses SNTP-corrected time, the same clock that onForeground compares against.
        lastBackgroundTime = TimeUtil.currentTimeMillisSNTP();
    }
}
