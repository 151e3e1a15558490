package com.meituan.android.recce.offline;

/**
 * A runnable that gives an availability result to its callback.
 */
public class ResultRunnableFactory {

    public static Runnable create(final RecceOfflineFile file, final AvailabilityCallback callback, final boolean success) {
        return new Runnable() {
            @Override
            public void run() {
                RecceOfflineFile.notifyResult(file, callback, success);
            }
        };
    }
}
