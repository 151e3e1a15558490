package com.dianping.util;

import java.util.concurrent.TimeUnit;

/**
 * Locks by key: each key has its own lock.
 */
public interface LockManager<K> {

    void lock2(K key);

    boolean tryLockTimed(K key, long timeout, TimeUnit tu) throws InterruptedException;

    boolean tryLock2(K key);

    void lockInterruptibly2(K key) throws InterruptedException;

    void unlock(K key);
}
