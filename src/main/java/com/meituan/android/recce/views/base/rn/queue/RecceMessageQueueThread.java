/*
 * Wraps a looper and its handler: create uses the main looper, or starts a new HandlerThread,
 * according to the spec. runOnQueue wraps each runnable, so a RuntimeException goes to the
 * dispatcher instead of the looper, while an Error still propagates. runCount counts the runnables
 * that have started.
 */
package com.meituan.android.recce.views.base.rn.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.exception.RecceException;

/**
 * A queue of runnables on one looper thread: the main looper for the UI queue, its own thread
 * otherwise. A runnable that throws is reported, the queue goes on.
 */
public class RecceMessageQueueThread {
    private final String name;
    private final Looper looper;
    private final Handler handler;
    private final RecceInnerExceptionDispatcher dispatcher;
    /**
     * Written by runnables running on the queue's thread; resetPerfStats sets it back to zero.
     */
    private long runCount;

    public RecceMessageQueueThread(String name, Looper looper, RecceInnerExceptionDispatcher dispatcher) {
        this.name = name;
        this.looper = looper;
        this.handler = new Handler(looper);
        this.dispatcher = dispatcher;
    }

    public static RecceMessageQueueThread create(RecceQueueThreadSpec spec, RecceInnerExceptionDispatcher dispatcher) {
        if (spec.isMainThread()) {
            return new RecceMessageQueueThread(spec.getName(), Looper.getMainLooper(), dispatcher);
        }
        HandlerThread thread = new HandlerThread(spec.getName());
        // The thread must be started before getLooper, which waits until the new thread's looper
        // is prepared.
        thread.start();
        return new RecceMessageQueueThread(spec.getName(), thread.getLooper(), dispatcher);
    }

    public void runOnQueue(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Counted before running, so a runnable that throws is still counted.
                runCount++;
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // With no dispatcher, the exception is swallowed.
                    if (dispatcher != null) {
                        dispatcher.handleException(RecceException.RECCE_CONTEXT_ERROR, e);
                    }
                }
            }
        });
    }

    public boolean isOnThread() {
        // Compares threads, so any code on the looper's thread counts, not just posted runnables.
        return looper.getThread() == Thread.currentThread();
    }

    public void assertIsOnThread() {
        assertIsOnThread("Expected to be called from the '" + name + "' thread!");
    }

    public void assertIsOnThread(String message) {
        if (!isOnThread()) {
            throw new AssertionError(message);
        }
    }

    public void resetPerfStats() {
        runCount = 0;
    }

    public long getRunCount() {
        return runCount;
    }

    public String getName() {
        return name;
    }

    public void quitSynchronous() {
        // The main looper is never quit, since Android forbids quitting it. Looper.quit drops
        // messages still pending.
        if (looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }
}
