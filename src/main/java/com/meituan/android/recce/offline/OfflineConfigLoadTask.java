/*
 * Binds a config name to an AvailabilityCallback, so that when availability is reported,
 * RecceOfflineManager.notifyPendingTask receives the name, the flag and the resource.
 */
package com.meituan.android.recce.offline;

public final class OfflineConfigLoadTask implements AvailabilityCallback {
    public final String name;

    public OfflineConfigLoadTask(final String name) {
        this.name = name;
    }

    public static AvailabilityCallback create(final String name) {
        return new OfflineConfigLoadTask(name);
    }

    @Override
    public void apply(final boolean isAvailable, final OfflineResource offlineResource) {
        RecceOfflineManager.notifyPendingTask(name, isAvailable, offlineResource);
    }
}
