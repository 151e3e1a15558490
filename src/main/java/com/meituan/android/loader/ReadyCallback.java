package com.meituan.android.loader;

/**
 * Told once the dynamic loader is ready for a business.
 */
public interface ReadyCallback {
    void onReady();
}
