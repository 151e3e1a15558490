package com.meituan.android.qcsc.basesdk.app;

/**
 * The app's foreground and background state, and the callbacks told when it changes.
 */
public interface AppLifecycle {

    boolean isBackground();

    void addCallback(LifecycleCallback callback);

    void removeCallback(LifecycleCallback callback);

    default boolean isForeground() {
        return !isBackground();
    }

    default boolean isActive() {
        return !isBackground();
    }

    default void addLifecycleCallback(LifecycleCallback callback) {
        addCallback(callback);
    }

    default void registerCallback(LifecycleCallback callback) {
        addCallback(callback);
    }
}
