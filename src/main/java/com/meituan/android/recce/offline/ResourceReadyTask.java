/*
 * Packs a callback, business id, version and ConfigEntry into a Runnable; when run it forwards all
 * four, in that order, to ResourceOrigin.deliverReady, so the delivery can be queued on another
 * thread or handler.
 */
package com.meituan.android.recce.offline;

public final class ResourceReadyTask implements Runnable {
    public final OfflineCallback3 callback;
    public final String businessId;
    public final String version;
    public final ResourceOrigin.ConfigEntry strategy;

    public ResourceReadyTask(OfflineCallback3 callback, String businessId, String version, ResourceOrigin.ConfigEntry strategy) {
        this.callback = callback;
        this.businessId = businessId;
        this.version = version;
        this.strategy = strategy;
    }

    public static Runnable create(OfflineCallback3 callback, String businessId, String version, ResourceOrigin.ConfigEntry strategy) {
        return new ResourceReadyTask(callback, businessId, version, strategy);
    }

    @Override
    public void run() {
        ResourceOrigin.deliverReady(callback, businessId, version, strategy);
    }
}
