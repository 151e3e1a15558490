/*
 * Runs a message queue on an existing looper; create accepts only the main-thread spec, so every
 * instance posts to the main looper. Each instance has its own handler, which catches exceptions
 * from the posted work and passes them to the exception handler, or rethrows them when there is
 * none. quitSynchronous marks the queue finished and clears its handler, after which posts are
 * ignored while other handlers on the same looper carry on.
 */
package com.meituan.msc.jse.bridge.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * A {@link MessageQueueThread} on a looper: the work runs through a handler whose exceptions
 * go to the queue's {@link QueueThreadExceptionHandler}.
 */
public class MessageQueueThreadImpl implements MessageQueueThread {
    private final Looper looper;
    private final Handler handler;
    private final String assertionErrorMessage;
    /**
     * Volatile so that a quit made on one thread is seen by posts from another; once true, it is
     * never reset.
     */
    private volatile boolean isFinished;
    /**
     * Wall time and thread CPU time taken at the last reset; getPerfStats measures from these.
     */
    private long startWallTime;
    private long startCpuTime;

    private MessageQueueThreadImpl(String name, Looper looper,
                                   final QueueThreadExceptionHandler exceptionHandler) {
        this.looper = looper;
        this.handler = new Handler(looper) {
            @Override
            public void dispatchMessage(Message msg) {
                try {
                    // Only Exception is caught, so an Error still escapes to the looper.
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    if (exceptionHandler == null) {
                        throw e;
                    }
                    exceptionHandler.handleException(e);
                }
            }
        };
        this.assertionErrorMessage = "Expected to be called from the '" + name + "' thread!";
        resetPerfStats();
    }

    public static MessageQueueThreadImpl create(MessageQueueThreadSpec spec,
                                                QueueThreadExceptionHandler exceptionHandler) {
        if (spec.getThreadType() == MessageQueueThreadSpec.ThreadType.MAIN_UI) {
            return new MessageQueueThreadImpl(spec.getName(), Looper.getMainLooper(), exceptionHandler);
        }
        throw new RuntimeException("Unknown thread type: " + spec.getThreadType());
    }

    @Override
    public Looper getLooper() {
        return looper;
    }

    @Override
    public void runOnQueue(Runnable runnable) {
        // Work posted after quitSynchronous is dropped.
        if (!isFinished) {
            handler.post(runnable);
        }
    }

    @Override
    public void runOnQueueDelay(Runnable runnable, long delayMillis) {
        if (!isFinished) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public <T> Future<T> callOnQueue(Callable<T> callable) {
        // The FutureTask runs the callable on this queue and keeps its result or exception for the
        // caller's get. After quitSynchronous the task is not posted and never runs.
        FutureTask<T> future = new FutureTask<>(callable);
        runOnQueue(future);
        return future;
    }

    @Override
    public void quitSynchronous() {
        isFinished = true;
        // The main looper is never quit: only this queue's pending work is dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void assertIsOnThread() {
        assertIsOnThread(assertionErrorMessage);
    }

    @Override
    public void assertIsOnThread(String message) {
        if (!isOnThread()) {
            throw new AssertionError(message);
        }
    }

    @Override
    public boolean isOnThread() {
        // Compares the looper's thread to the current thread; with the main looper this is true
        // only on the main thread.
        return looper.getThread() == Thread.currentThread();
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public MessageQueueThreadPerfStats getPerfStats() {
        MessageQueueThreadPerfStats stats = new MessageQueueThreadPerfStats();
        stats.wallTime = SystemClock.uptimeMillis() - startWallTime;
        // currentThreadTimeMillis counts the CPU time of the calling thread, so the CPU figure
        // means something only when reset and read on the same thread, for example both on the
        // queue's own thread.
        stats.cpuTime = SystemClock.currentThreadTimeMillis() - startCpuTime;
        return stats;
    }

    @Override
    public void resetPerfStats() {
        startWallTime = SystemClock.uptimeMillis();
        startCpuTime = SystemClock.currentThreadTimeMillis();
    }
}
