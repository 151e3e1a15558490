/*
 * Counts started activities to tell when the app has no visible page. Background mode is switched
 * off when the count reaches 1 and on when it falls to 0, but only if background mode is enabled
 * in NetworkConfig. neverStarted stays true until the first onActivityStarted.
 */
package com.dianping.nvnetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 监听安卓Activity生命周期变化，检测App是否进入后台
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "NVLifeCycleMonitor";

    public boolean neverStarted;
    public int startedCount;

    public LifecycleMonitor() {
        neverStarted = true;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // A count below 1, including negative drift, is reset to 1 rather than incremented, so the
        // first start after any imbalance always leaves background mode.
        if (startedCount < 1) {
            startedCount = 1;
        } else {
            startedCount++;
        }

        // 若启用了后台模式，第一个页面启动时退出后台模式
        if (startedCount == 1 && NetworkConfig.getInstance().backgroundModeEnabled) {
            NVGlobal.setBackgroundModeInner(false);
        }
        // 有页面启动过后，清除此标志
        neverStarted = false;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // A stop at 0 or below clamps to 0, so an extra stop still re-enters background mode when
        // it is enabled.
        if (startedCount < 1) {
            startedCount = 0;
        } else {
            startedCount--;
        }

        // 已没有启动中的页面时进入后台模式
        if (startedCount == 0 && NetworkConfig.getInstance().backgroundModeEnabled) {
            NVGlobal.setBackgroundModeInner(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
