/*
 * Holds items in a lock-free linked queue, with a separate atomic count that enforces a capacity,
 * and passes each offered item through an ItemFilter that can reject it. A consumer that finds the
 * queue empty sets the waiting flag and sleeps on the notEmpty condition. offer signals that
 * condition only when it flips the flag back, so producers skip the lock while nobody waits. The
 * filter is started in the constructor and stopped by clear.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BoundedQueue<T> {
    public interface ItemFilter<K> {
        void start();

        @Nullable
        K filter(K item);

        void stop();
    }

    /**
     * Set by a consumer before it sleeps and cleared by the producer that wakes it, so at most one
     * signal is sent per set.
     */
    public AtomicBoolean waiting = new AtomicBoolean(false);

    /**
     * Tracked apart from items so that capacity checks avoid the linear-time size of
     * ConcurrentLinkedQueue.
     */
    public AtomicInteger size = new AtomicInteger();

    public int capacity;
    public volatile ConcurrentLinkedQueue<T> items;

    public ReentrantLock lock;
    public Condition notEmpty;

    public ItemFilter<T> filter;

    public BoundedQueue(int cap) {
        this(cap, null);
    }

    public BoundedQueue(int cap, @Nullable ItemFilter<T> exFilter) {
        capacity = cap;
        items = new ConcurrentLinkedQueue<>();
        lock = new ReentrantLock(false);
        notEmpty = lock.newCondition();
        // Without a supplied filter, every item passes unchanged and start and stop do nothing.
        if (exFilter == null) {
            exFilter = new ItemFilter<T>() {
                @Override
                public void start() {
                    //ignore
                }

                @Override
                public T filter(T item) {
                    return item;
                }

                @Override
                public void stop() {
                    //ignore
                }
            };
        }
        this.filter = exFilter;
        filter.start();
    }

    public int size() {
        return size.get();
    }

    public void clear() {
        items.clear();
        size.getAndSet(0);
        filter.stop();
    }

    public boolean offer(@NonNull T t) {
        boolean offer = false;
        // Capacity is checked before filtering: with capacity 10 and size 10, offer returns false
        // without calling the filter.
        if (size.get() < capacity) {
            final T filtered = filter.filter(t);
            if (null == filtered) {
                return offer;
            }

            // The item passed in is enqueued, not the filter's return value; the filter only
            // decides whether the item is kept.
            offer = items.offer(t);
            if (offer) {
                size.incrementAndGet();
            }

            // Only the producer that wins the flag flip takes the lock and signals, so one
            // sleeping consumer is woken per wait.
            if (waiting.compareAndSet(true, false)) {
                lock.lock();
                notEmpty.signal();
                lock.unlock();
            }
            return true;
        }
        return offer;
    }

    @Nullable
    public T pollTimed(long timeout, TimeUnit unit) throws InterruptedException {
        final ReentrantLock lock = this.lock;
        final AtomicInteger count = this.size;
        // A non-empty queue is polled without taking the lock.
        if (items.isEmpty()) {
            lock.lock();
            boolean won = true;
            try {
                waiting.set(true);
                // Rechecked under the lock after setting waiting, so a producer that offered in
                // between does not leave this consumer asleep.
                if (items.isEmpty()) {
                    won = notEmpty.await(timeout, unit);
                }
            } finally {
                lock.unlock();
            }
            // await returns false when the timeout elapses, which gives null. Even after a
            // wake-up, the poll below can still return null if the queue was drained in the
            // meantime.
            if (!won) {
                return null;
            }
        }
        T ret = items.poll();
        if (ret != null) {
            count.decrementAndGet();
        }
        return ret;
    }

    @Nullable
    public T take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        final AtomicInteger count = this.size;
        if (items.isEmpty()) {
            lock.lock();
            try {
                waiting.set(true);
                if (items.isEmpty()) {
                    notEmpty.await();
                }
            } finally {
                lock.unlock();
            }
        }
        T ret = items.poll();
        if (ret != null) {
            count.decrementAndGet();
        }
        return ret;
    }
}
