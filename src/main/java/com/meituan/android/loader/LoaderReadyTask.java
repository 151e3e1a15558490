package com.meituan.android.loader;

/**
 * Told once the dynamic loader is ready to load and download libraries.
 */
public interface LoaderReadyTask {
    void onLoaderReady();
}
