package com.meituan.qcs.diggers;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The events waiting to be written. Once closed it takes no more.
 */
final class EventQueue<T> {

    private final LinkedBlockingQueue<T> queue;
    private volatile boolean closed;

    EventQueue(int capacity) {
        queue = new LinkedBlockingQueue<>(capacity);
    }

    int size() {
        return queue.size();
    }

    /**
     * Throws when closed or full.
     */
    void add(T event) {
        if (closed) {
            throw new IllegalStateException("queue closed");
        }
        if (!queue.offer(event)) {
            throw new IllegalStateException("queue full");
        }
    }

    /**
     * The next event, or null when none came within the time.
     */
    T poll(long timeout, TimeUnit unit) throws InterruptedException {
        return queue.poll(timeout, unit);
    }

    void drainTo(Collection<? super T> target) {
        queue.drainTo(target);
    }

    void close() {
        closed = true;
    }
}
