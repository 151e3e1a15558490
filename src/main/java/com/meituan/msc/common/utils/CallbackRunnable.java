/*
 * Adapts a DeferredTask to Runnable: each call to run() passes the stored task to
 * DeferredTask.execute.
 */
package com.meituan.msc.common.utils;

public final class CallbackRunnable implements Runnable {
    public final DeferredTask target;

    public CallbackRunnable(DeferredTask task) {
        this.target = task;
    }

    public static Runnable wrap(DeferredTask task) {
        return new CallbackRunnable(task);
    }

    @Override
    public void run() {
        DeferredTask.execute(this.target);
    }
}
