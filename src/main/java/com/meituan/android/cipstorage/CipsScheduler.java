/*
 * Runs tasks on one worker thread that starts on first use: post queues a task in order, and
 * postIdle first queues a step that, once on that thread, makes the task wait until the thread has
 * nothing else to do.
 */
package com.meituan.android.cipstorage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * One worker thread of the storage code: post runs a task in turn, postIdle once the thread
 * has nothing else to do.
 */
public class CipsScheduler {

    private final String name;
    private volatile Handler handler;

    public CipsScheduler(String name) {
        this.name = name;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls start just one
     * thread.
     */
    private Handler handler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(name);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postIdle(final Runnable task) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker, so myQueue is the worker's queue, not the caller's.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        // Returning false drops the idle handler, so the task runs once.
                        return false;
                    }
                });
            }
        });
    }
}
