package com.meituan.android.common.horn.extra.lifecycle;

/**
 * Told when the app comes to the foreground and goes to the background.
 */
public interface AppLifecycleListener {

    void onForeground();

    void onBackground();
}
