package com.meituan.msi.lifecycle;

/**
 * Hears a page of the container being shown or hidden, and the state changes the page manager
 * passes on.
 */
public interface AppLifecycleListener {
    void onPageShow(int pageId);

    void onPageHide(int pageId);

    default void onStateChange(int state) {
    }

    default void onNotify(int state) {
    }
}
