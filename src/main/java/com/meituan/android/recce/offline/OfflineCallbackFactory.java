package com.meituan.android.recce.offline;

/**
 * Callbacks of the offline loaders that are posted or handed on.
 */
public class OfflineCallbackFactory {

    /**
     * A runnable that tells the callback the load failed.
     */
    public static Runnable create(OfflineCallback3 callback, String failReason) {
        return BundleReleaseRunnable.create(callback, failReason);
    }

    /**
     * A check callback that hands the check's result to the availability callback of the file.
     */
    public static OfflineResource.CheckCallback create(final RecceOfflineFile file, final boolean callbackOnMain,
                                                       final AvailabilityCallback callback) {
        return new OfflineResource.CheckCallback() {
            @Override
            public void onCheckResult(boolean available) {
                RecceOfflineFile.callbackOnMain(file, callbackOnMain, callback, available);
            }
        };
    }
}
