/*
 * One abstract method, apply, carries the result; both default methods forward to it unchanged, so
 * an implementer handles availability and readability results in one place, and a lambda can
 * implement the interface.
 */
package com.meituan.android.recce.offline;

/**
 * Told whether an offline resource can be read.
 */
public interface AvailabilityCallback {
    void apply(boolean isAvailable, OfflineResource resource);

    default void onAvailabilityResult(boolean isAvailable, OfflineResource resource) {
        apply(isAvailable, resource);
    }

    default void onCanReadResult(boolean isAvailable, OfflineResource resource) {
        apply(isAvailable, resource);
    }
}
