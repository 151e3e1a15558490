/*
 * Captures an entry, a callback and a key so that OfflineEntry.runResourceTask can be handed to an
 * executor as a Runnable; the three final fields are passed through unchanged when run.
 */
package com.meituan.android.recce.offline;

public final class ResourceTaskRunnable implements Runnable {
    public final OfflineEntry target;
    public final OfflineCallback callback;
    public final String key;

    public ResourceTaskRunnable(OfflineEntry target, OfflineCallback callback, String key) {
        this.target = target;
        this.callback = callback;
        this.key = key;
    }

    public static Runnable create(OfflineEntry target, OfflineCallback callback, String key) {
        return new ResourceTaskRunnable(target, callback, key);
    }

    @Override
    public void run() {
        OfflineEntry.runResourceTask(target, callback, key);
    }
}
