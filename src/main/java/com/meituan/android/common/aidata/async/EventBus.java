/*
 * Wraps an iterator so that a lock taken before iteration is released when iteration ends. next()
 * and remove() pass straight through, and a null delegate yields null or does nothing.
 */
package com.meituan.android.common.aidata.async;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;

public class EventBus<E> implements Iterator<E> {
    public Lock lock;
    public Iterator<E> delegate;

    public EventBus(Lock lock, Iterator<E> delegate) {
        this.lock = lock;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        if (delegate != null && delegate.hasNext()) {
            return true;
        }
        // Unlocks every time hasNext() reports no more elements, including when the delegate is
        // null.
        if (lock != null) {
            lock.unlock();
        }
        return false;
    }

    @Override
    public E next() {
        if (delegate == null) {
            return null;
        }
        return delegate.next();
    }

    @Override
    public void remove() {
        if (delegate == null) {
            return;
        }
        delegate.remove();
    }
}
