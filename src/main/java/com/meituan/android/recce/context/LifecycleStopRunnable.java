/*
 * Calls onStop on the captured RecceLifecycle when run. This lets the stop notification be posted
 * to a thread or queue instead of being called inline.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.RecceLifecycle;

public final class LifecycleStopRunnable implements Runnable {
    public final RecceLifecycle lifecycle;

    public LifecycleStopRunnable(RecceLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static Runnable create(RecceLifecycle lifecycle) {
        return new LifecycleStopRunnable(lifecycle);
    }

    @Override
    public void run() {
        lifecycle.onStop();
    }
}
