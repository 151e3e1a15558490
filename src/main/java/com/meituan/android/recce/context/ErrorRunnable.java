/*
 * Wraps a RecceContext and a Throwable so the call RecceContext.onHostInitFailed(recceContext,
 * error) can be handed to a thread or queue and run later with exactly those two values.
 */
package com.meituan.android.recce.context;

public final class ErrorRunnable implements Runnable {
    public final RecceContext recceContext;
    public final Throwable error;

    public ErrorRunnable(RecceContext recceContext, Throwable error) {
        this.recceContext = recceContext;
        this.error = error;
    }

    public static Runnable create(RecceContext recceContext, Throwable error) {
        return new ErrorRunnable(recceContext, error);
    }

    @Override
    public void run() {
        RecceContext.onHostInitFailed(recceContext, error);
    }
}
