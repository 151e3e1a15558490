package com.meituan.android.common.aidata.async;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * HashSet whose add, remove and clear take one shared lock, so that a locked iteration cannot run
 * alongside those mutations.
 */
public class LoginContract<E> extends HashSet<E> {
    public Lock lock;
    public LoginContract() {
        lock = new ReentrantLock();
    }

    @Override
    public boolean add(E element) {
        try {
            lock.lock();
            return super.add(element);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        try {
            lock.lock();
            super.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * If the lock is acquired, the returned iterator keeps it until its hasNext() returns false;
     * otherwise iterates over a snapshot copy.
     */
    @NonNull
    @Override
    public Iterator<E> iterator() {
        Iterator<E> iterator;
        try {
            // Waits at most 10 ms for the lock; if it cannot get it, iteration runs over a copy,
            // so a caller already holding the lock elsewhere does not stall.
            if (lock.tryLock(10, TimeUnit.MILLISECONDS)) {
                // The lock stays held after this method returns, and only the wrapper's hasNext()
                // returning false releases it.
                iterator = new EventBus<>(lock, super.iterator());
            } else {
                iterator = snapshot().iterator();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // On interrupt the lock was not taken, so the copy path is used.
            iterator = new ArrayList<>(this).iterator();
        }
        return iterator;
    }

    @Override
    public boolean remove(Object element) {
        try {
            lock.lock();
            return super.remove(element);
        } finally {
            lock.unlock();
        }
    }

    // Copies the elements through the superclass iterator, which takes no lock.
    private ArrayList<E> snapshot() {
        ArrayList<E> copy = new ArrayList<>();
        for (Iterator<E> it = super.iterator(); it.hasNext(); ) {
            copy.add(it.next());
        }
        return copy;
    }

    // Releases the lock held by an iteration that was not run to the end.
    public void unlock() {
        lock.unlock();
    }
}
