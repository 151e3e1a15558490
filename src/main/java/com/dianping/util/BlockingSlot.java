package com.dianping.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Hands one value from one thread to another: offer puts it, take and poll wait for it.
 */
public class BlockingSlot<T> {

    public final BlockingQueue<T> queue = new ArrayBlockingQueue<>(1);

    /** Puts the value; false when the slot already holds one. */
    public boolean offer(T value) {
        return queue.offer(value);
    }

    public T take() throws InterruptedException {
        return queue.take();
    }

    /** The value; TimeoutException when none came within timeoutMs. */
    public T poll(long timeoutMs) throws InterruptedException, TimeoutException {
        T value = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        if (value == null) {
            throw new TimeoutException("no value in " + timeoutMs + "ms");
        }
        return value;
    }
}
