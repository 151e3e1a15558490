package com.sankuai.meituan.kernel.net.controller;

import android.app.Activity;

import com.sankuai.meituan.Lifecycle.LifecycleCallbacksBase;

/**
 * Counts the started activities and runs the callback each time the last one stops, that is when
 * the app goes to the background.
 */
public class AppStopCallbacks extends LifecycleCallbacksBase {

    public final Runnable onAppStopped;
    public int startedCount;

    public AppStopCallbacks(Runnable onAppStopped) {
        this.onAppStopped = onAppStopped;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && onAppStopped != null) {
            onAppStopped.run();
        }
    }
}
