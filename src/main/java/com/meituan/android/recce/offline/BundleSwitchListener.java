/*
 * Adapts a HornResultCallback into a call to RecceOfflineManager2.onSpecifiedBundleResult. The
 * boolean delivered to onHornResult is forwarded with everything captured at creation: the owner
 * manager, an OfflineListener, a flag array, the bundle name and a further HornResultCallback.
 */
package com.meituan.android.recce.offline;

public final class BundleSwitchListener implements RecceOfflineManager2.HornResultCallback {
    public final RecceOfflineManager2 owner;
    public final RecceOfflineManager3.OfflineListener bundleConfigTask;
    /**
     * The array reference is stored, not a copy of it. Writes made through it by
     * onSpecifiedBundleResult are therefore seen by every other holder of the same array.
     */
    public final boolean[] flags;
    public final String bundleName;
    public final RecceOfflineManager2.HornResultCallback loadListener;

    public BundleSwitchListener(RecceOfflineManager2 owner, RecceOfflineManager3.OfflineListener bundleConfigTask, boolean[] flags, String bundleName, RecceOfflineManager2.HornResultCallback loadListener) {
        this.owner = owner;
        this.bundleConfigTask = bundleConfigTask;
        this.flags = flags;
        this.bundleName = bundleName;
        this.loadListener = loadListener;
    }

    public static RecceOfflineManager2.HornResultCallback create(RecceOfflineManager2 owner, RecceOfflineManager3.OfflineListener bundleConfigTask, boolean[] flags, String bundleName, RecceOfflineManager2.HornResultCallback loadListener) {
        return new BundleSwitchListener(owner, bundleConfigTask, flags, bundleName, loadListener);
    }

    @Override
    public void onHornResult(boolean result) {
        RecceOfflineManager2.onSpecifiedBundleResult(this.owner, this.bundleConfigTask, this.flags, this.bundleName, this.loadListener, result);
    }
}
