/*
 * Describes a thread with a looper: posting, delayed posting and cancelling work, running a
 * callable for a future, checking the calling thread, timing it and quitting it.
 */
package com.meituan.msc.jse.bridge.queue;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * A thread with a message queue that work is posted to.
 */
public interface MessageQueueThread {
    Looper getLooper();

    void runOnQueue(Runnable runnable);

    void runOnQueueDelay(Runnable runnable, long delayMillis);

    <T> Future<T> callOnQueue(Callable<T> callable);

    void quitSynchronous();

    void assertIsOnThread();

    void assertIsOnThread(String message);

    boolean isOnThread();

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);

    MessageQueueThreadPerfStats getPerfStats();

    void resetPerfStats();
}
