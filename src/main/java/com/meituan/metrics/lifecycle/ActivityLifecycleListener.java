/*
 * Callback contract for activity created, resumed, paused, stopped and destroyed events, which
 * PageLifecycleTracker forwards to each registered listener.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
