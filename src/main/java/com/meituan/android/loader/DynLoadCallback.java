package com.meituan.android.loader;

/**
 * Told once the dynamic loader is ready (a {@link LoaderReadyTask}).
 */
public interface DynLoadCallback extends LoaderReadyTask {
    void onFinish();

    @Override
    default void onLoaderReady() {
        onFinish();
    }
}
