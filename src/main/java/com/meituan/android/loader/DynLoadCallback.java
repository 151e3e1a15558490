package com.meituan.android.loader;

/**
 * Told once the dynamic loader is ready (the named form of {@link d}).
 */
public interface DynLoadCallback extends d {
    void onFinish();

    @Override
    default void a() {
        onFinish();
    }
}
