/*
 * Calls onStart on the captured RecceLifecycle when run. This lets the start notification be
 * posted to a thread or queue instead of being called inline.
 */
package com.meituan.android.recce.context;

import com.meituan.android.recce.lifecycle.RecceLifecycle;

public final class LifecycleStartRunnable implements Runnable {
    public final RecceLifecycle lifecycle;

    public LifecycleStartRunnable(RecceLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static Runnable create(RecceLifecycle lifecycle) {
        return new LifecycleStartRunnable(lifecycle);
    }

    @Override
    public void run() {
        lifecycle.onStart();
    }
}
