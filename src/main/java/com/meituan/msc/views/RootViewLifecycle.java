package com.meituan.msc.views;

/**
 * The life of a page's root view as its render manager tells it.
 */
public interface RootViewLifecycle {

    /**
     * Hears that the root view is ready to take the page's views.
     */
    interface Listener {
        void onReady();
    }
}
