package com.meituan.android.loader;

/**
 * Told once the dynamic loader is ready for a business (the full name of LoaderReadyTask's callback).
 */
public interface ReadyCallback {
    void onReady();
}
