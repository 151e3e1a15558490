/*
 * Defers a call to RecceOfflineFile2.notifyCanReadCallback with a task and boolean fixed at
 * creation, so the notification runs on whatever thread or handler executes this Runnable.
 */
package com.meituan.android.recce.offline;

public final class BundleRefreshRunnable implements Runnable {
    public final RecceOfflineFile2 task;
    public final boolean flag;

    public BundleRefreshRunnable(RecceOfflineFile2 task, boolean flag) {
        this.task = task;
        this.flag = flag;
    }

    public static Runnable create(RecceOfflineFile2 task, boolean flag) {
        return new BundleRefreshRunnable(task, flag);
    }

    @Override
    public void run() {
        RecceOfflineFile2.notifyCanReadCallback(this.task, this.flag);
    }
}
