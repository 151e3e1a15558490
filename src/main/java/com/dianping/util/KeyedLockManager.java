/*
 * Hands out one ReentrantLock per key and counts how many callers currently hold or wait on each
 * key's lock. All map and count updates happen while synchronized on lockMap. Each locking method
 * first calls acquireLock to raise the key's count; any path that ends without the lock held calls
 * releaseLock to undo that. unlock lowers the count and then unlocks. When a key's count reaches
 * zero its entry leaves the map, so a later acquire for that key gets a different entry.
 */
package com.dianping.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One ReentrantLock per key; an entry is dropped from the map once its reference count reaches zero.
 */
public class KeyedLockManager<K> implements LockManager<K> {

    public static class LockEntry {
        public ReentrantLock lock;
        /**
         * The number of callers that have acquired this entry and not yet released it, covering
         * both the holder and any waiters.
         */
        public int refCount;

        public LockEntry() {
            lock = new ReentrantLock();
            refCount = 0;
        }
    }

    /**
     * acquireLock takes an entry from here before it allocates a new one.
     */
    public LinkedList<LockEntry> freeLocks;
    public HashMap<K, LockEntry> lockMap;

    public KeyedLockManager() {
        this(16);
    }

    public KeyedLockManager(int cap) {
        freeLocks = new LinkedList<LockEntry>();
        lockMap = new HashMap<K, LockEntry>(cap);
    }

    /**
     * Counts keys that have live entries, not locks that are currently locked.
     */
    public int getHeldCount() {
        return lockMap.size();
    }

    public int getReuseCount() {
        return freeLocks.size();
    }

    @Override
    public void lock2(K key) {
        acquireLock(key).lock();
    }

    @Override
    public boolean tryLockTimed(K key, long timeout, TimeUnit tu)
            throws InterruptedException {
        // If the wait times out or is interrupted, locked stays false and the finally block takes
        // back the count this call added.
        ReentrantLock lock = acquireLock(key);
        boolean locked = false;
        try {
            locked = lock.tryLock(timeout, tu);
        } finally {
            if (!locked) {
                releaseLock(key);
            }
        }
        return locked;
    }

    @Override
    public boolean tryLock2(K key) {
        ReentrantLock lock = acquireLock(key);
        // A failed attempt must undo the count that acquireLock added, or the entry would never
        // leave the map.
        if (!lock.tryLock()) {
            releaseLock(key);
            return false;
        }
        return true;
    }

    @Override
    public void lockInterruptibly2(K key) throws InterruptedException {
        ReentrantLock lock = acquireLock(key);
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            // The count is undone before the interrupt is rethrown to the caller.
            releaseLock(key);
            throw e;
        }
    }

    @Override
    public void unlock(K key) {
        // The count is lowered before unlocking. For example, two threads on key "a" raise the
        // count to 2; the first unlock lowers it to 1 and keeps the entry, and the second lowers
        // it to 0 and removes it.
        ReentrantLock lock = releaseLock(key);
        if (lock == null) {
            // An unknown key raises the same exception ReentrantLock throws for an unheld lock.
            throw new IllegalMonitorStateException();
        }

        lock.unlock();
    }

    public final ReentrantLock releaseLock(K key) {
        synchronized (lockMap) {
            LockEntry entry = lockMap.get(key);
            if (entry == null) {
                return null;
            }

            entry.refCount--;
            // At zero no caller references the entry, so dropping it keeps the map from growing
            // with finished keys.
            if (entry.refCount == 0) {
                lockMap.remove(key);
            }

            return entry.lock;
        }
    }

    public final ReentrantLock acquireLock(K key) {
        synchronized (lockMap) {
            LockEntry entry = lockMap.get(key);
            if (entry == null) {
                entry = freeLocks.poll();
                if (entry == null) {
                    entry = new LockEntry();
                }

                lockMap.put(key, entry);
            }

            entry.refCount++;
            return entry.lock;
        }
    }

    @Override
    public String toString() {
        // Reports the number of live keys and the number of entries in freeLocks.
        return "DefaultLockManager, holding=" + getHeldCount() + ", reuses=" + getReuseCount();
    }
}
