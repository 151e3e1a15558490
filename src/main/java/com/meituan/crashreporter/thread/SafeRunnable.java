/*
 * A Runnable base whose run wraps execute, so any Throwable is reported to CrashReporter under the
 * safeRun tag instead of escaping.
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;

public abstract class SafeRunnable implements Runnable {

    /**
     * Being final stops subclasses from overriding run and skipping the catch.
     */
    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            CrashReporter.reportThrowable(throwable, 1, "safeRun", false);
        }
    }

    public abstract void execute();
}
