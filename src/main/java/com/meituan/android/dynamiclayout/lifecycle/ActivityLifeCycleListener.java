/*
 * Callbacks for each activity lifecycle stage from create to destroy, each given the activity
 * whose stage changed.
 */
package com.meituan.android.dynamiclayout.lifecycle;

import android.app.Activity;

/**
 * Activity生命周期回调，由ActivityLifeCycleFragment分发
 */
public interface ActivityLifeCycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
