package com.meituan.android.yoda.model;

/**
 * The registry of the checks' data models. No page of this build registers a model (each keeps its
 * data in {@link com.meituan.android.yoda.data.DataStore}), so there is nothing to release.
 */
public final class ModelRegistry {

    private ModelRegistry() {
    }

    public static void recycle() {
    }
}
