package com.meituan.android.qcsc.basesdk.app;

/**
 * Told when the whole app goes to the foreground or the background.
 */
public interface LifecycleCallback {

    void onForeground();

    void onBackground();

    default void appEnterForeground() {
        onForeground();
    }

    default void appEnterBackground() {
        onBackground();
    }
}
