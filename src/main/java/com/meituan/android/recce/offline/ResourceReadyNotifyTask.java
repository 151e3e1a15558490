/*
 * Defers an onLoaded call to the main handler on behalf of ResourceReadyCallback.notifyReady. Its
 * three values go to invokeReady in the order received, so the second and third constructor
 * arguments reach onLoaded as path and version.
 */
package com.meituan.android.recce.offline;

public final class ResourceReadyNotifyTask implements Runnable {
    public final OfflineCallback3 callback;
    public final String businessId;
    public final String path;
    public final ResourceOrigin.ConfigEntry strategy;

    public ResourceReadyNotifyTask(OfflineCallback3 callback, String businessId, String path, ResourceOrigin.ConfigEntry strategy) {
        this.callback = callback;
        this.businessId = businessId;
        this.path = path;
        this.strategy = strategy;
    }

    public static Runnable create(OfflineCallback3 callback, String businessId, String path, ResourceOrigin.ConfigEntry strategy) {
        return new ResourceReadyNotifyTask(callback, businessId, path, strategy);
    }

    @Override
    public void run() {
        ResourceReadyCallback.invokeReady(callback, businessId, path, strategy);
    }
}
