/*
 * Runs a background thread that keeps pulling items from a BoundedQueue, waiting up to two seconds
 * each time, and hands each result to the subclass's process method. startConsumer and
 * stopConsumer toggle the shared running flag. A generation counter lets a restarted consumer
 * retire any older thread that is still looping.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public abstract class BaseProcessor<T> {

    public String threadName;
    public BoundedQueue<T> queue;

    public volatile boolean running;

    /**
     * Bumped on each start. A consumer thread keeps looping only while the value it captured still
     * matches.
     */
    private volatile int generation;
    private final Object consumerLock = new Object();

    public BaseProcessor(@NonNull String name, @NonNull BoundedQueue<T> queue) {
        this.threadName = name;
        this.queue = queue;
    }

    public final void startConsumer() {
        if (!running) {
            running = true;
            final int gen = ++generation;
            CarrierThreads.newThread(threadName, new Runnable() {
                @Override
                public void run() {
                    // A newer thread waits here until an older one has left its loop, so two
                    // consumers never process at the same time.
                    synchronized (consumerLock) {
                        while (running && gen == generation) {
                            try {
                                // A timeout yields null, so process must accept null items.
                                process(queue.pollTimed(2L, TimeUnit.SECONDS));
                            } catch (InterruptedException e) {
                                //ignored
                            } catch (RuntimeException e) {
                                // skip this item and keep consuming
                            }
                        }
                    }
                }
            }).start();
        }
    }

    public final void stopConsumer() {
        if (running) {
            running = false;
        }
    }

    public abstract void process(@Nullable T item);
}
