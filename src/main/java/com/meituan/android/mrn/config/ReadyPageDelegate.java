package com.meituan.android.mrn.config;

/**
 * A page delegate that must finish its own preparation before the page is set up: the container
 * hands it the setup, to run once the delegate is ready.
 */
public interface ReadyPageDelegate extends PageDelegate {
    void runWhenReady(Runnable task);
}
