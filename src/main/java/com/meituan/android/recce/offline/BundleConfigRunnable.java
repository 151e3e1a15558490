/*
 * Wraps a callback, bundle name, version and config entry so that running this Runnable hands all
 * four to RecceOfflineLoader.notifySuccess, letting the success notice be posted to a handler or
 * executor instead of being called in place.
 */
package com.meituan.android.recce.offline;

public final class BundleConfigRunnable implements Runnable {
    public final OfflineCallback3 source;
    public final String bundleName;
    public final String version;
    public final ResourceOrigin.ConfigEntry configEntry;

    public BundleConfigRunnable(OfflineCallback3 source, String bundleName, String version, ResourceOrigin.ConfigEntry configEntry) {
        this.source = source;
        this.bundleName = bundleName;
        this.version = version;
        this.configEntry = configEntry;
    }

    /**
     * Same as calling the constructor; the fields are final, so each Runnable carries fixed
     * arguments.
     */
    public static Runnable create(OfflineCallback3 source, String bundleName, String version, ResourceOrigin.ConfigEntry configEntry) {
        return new BundleConfigRunnable(source, bundleName, version, configEntry);
    }

    @Override
    public void run() {
        RecceOfflineLoader.notifySuccess(this.source, this.bundleName, this.version, this.configEntry);
    }
}
