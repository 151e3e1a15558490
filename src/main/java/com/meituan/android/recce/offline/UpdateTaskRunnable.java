/*
 * Defers task.canReadCallBack with a boolean and a long fixed at creation, so the call runs on
 * whatever thread executes this Runnable.
 */
package com.meituan.android.recce.offline;

public final class UpdateTaskRunnable implements Runnable {
    public final RecceOfflineFile2 task;
    public final boolean flag;
    public final long time;

    public UpdateTaskRunnable(RecceOfflineFile2 task, boolean flag, long time) {
        this.task = task;
        this.flag = flag;
        this.time = time;
    }

    public static Runnable create(RecceOfflineFile2 task, boolean flag, long time) {
        return new UpdateTaskRunnable(task, flag, time);
    }

    @Override
    public void run() {
        this.task.canReadCallBack(this.flag, this.time);
    }
}
