/*
 * A thread-safe queue that holds at most capacity elements (10 unless setCapacity is called). Once
 * an add or offer pushes it past that limit, elements are dropped from the head, so the oldest go
 * first.
 */
package com.dianping.ELinkToLog.Compare;

import java.util.concurrent.ConcurrentLinkedQueue;

public class BoundedQueue<T> extends ConcurrentLinkedQueue<T> {
    public static final int DEFAULT_CAPACITY = 10;

    public int capacity;

    public BoundedQueue() {
        super();
        capacity = DEFAULT_CAPACITY;
    }

    @Override
    public synchronized boolean add(T e) {
        boolean rc = super.add(e);
        // The trim runs after the insert: with capacity 10, an eleventh add succeeds and then
        // removes the current head.
        while (size() > capacity) {
            super.remove();
        }
        return rc;
    }

    public synchronized void setCapacity(int capacity) {
        this.capacity = capacity;
        while (size() > capacity) {
            super.remove();
        }
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized boolean offer(T e) {
        boolean rc = super.offer(e);
        while (size() > capacity) {
            super.poll();
        }
        return rc;
    }

}
