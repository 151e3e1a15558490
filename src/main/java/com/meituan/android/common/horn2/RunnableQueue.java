/*
 * Collects runnables from any thread and runs them in arrival order on whichever thread calls
 * drainQueue.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * something like MessageQueue in mainLooper
 * this class is thread safe
 **/
public class RunnableQueue {

    public Queue<Runnable> queue;

    public RunnableQueue() {
        queue = new ConcurrentLinkedQueue<>();
    }

    @AnyThread
    public void drainQueue() {
        // Polls until the queue is empty, so tasks added while draining also run now; a task that
        // throws ends the drain and leaves the rest queued.
        while (true) {
            Runnable r = queue.poll();
            if (r == null) break;
            r.run();
        }
    }

    @AnyThread
    public void enqueue(@NonNull Runnable r) {
        queue.offer(r);
    }
}
