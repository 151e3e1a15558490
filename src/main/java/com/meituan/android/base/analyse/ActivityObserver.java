/*
 * Receives PageViewMonitor's app-level foreground and background transitions, each with its
 * triggering activity.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;

public interface ActivityObserver {
    void onBackground(Activity activity);

    void onForeground(Activity activity);
}
