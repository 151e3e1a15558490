/*
 * Keeps a bounded set of keys on top of android.util.LruCache, storing TRUE as each value. Capped
 * adds count distinct insertions and stop permanently at maxNum. Uncapped adds always insert and
 * rely on LRU eviction. Reads return copies taken under the object lock.
 */
package com.meituan.android.privacy.impl.config;

import android.util.LruCache;

import java.util.Set;

public class LruCacheSet<T> {
    /**
     * Counts only keys inserted through a capped add and is never decremented, even when LruCache
     * evicts an entry, so once it reaches mMaxNum every capped add is ignored.
     */
    public int mCurrentNum;
    public int mMaxNum;
    public LruCache<T, Boolean> mCache;

    public LruCacheSet(int maxNum) {
        mMaxNum = maxNum;
        mCache = new LruCache<>(maxNum);
    }

    /**
     * 添加元素
     *
     * @param key       元素
     * @param limitSize 是否限制缓存大小
     */
    public void add(T key, boolean limitSize) {
        if (limitSize) {
            // The unlocked check skips the lock once the set is full; the check is repeated inside
            // the lock so two threads cannot both pass at mMaxNum - 1.
            if (mCurrentNum >= mMaxNum) {
                return;
            }
            synchronized (this) {
                if (mCurrentNum >= mMaxNum) {
                    return;
                }
                // A key that is already present is not counted again; with maxNum 30, the 30th new
                // key brings mCurrentNum to 30 and the 31st is dropped.
                if (mCache.get(key) == null) {
                    mCurrentNum++;
                    mCache.put(key, Boolean.TRUE);
                }
            }
        } else {
            synchronized (this) {
                mCache.put(key, Boolean.TRUE);
            }
        }
    }

    public Set<T> snapshotKeys() {
        synchronized (this) {
            // snapshot() copies the entries, so later adds do not change the returned keys, which
            // are ordered from least to most recently accessed.
            return mCache.snapshot().keySet();
        }
    }

    @Override
    public String toString() {
        Set<T> keys;
        synchronized (this) {
            keys = mCache.snapshot().keySet();
        }
        StringBuilder sb = new StringBuilder();
        for (T key : keys) {
            sb.append(key).append(",");
        }
        if (sb.length() > 0) {
            // Drops the trailing comma, so keys a and b print as "a,b"; an empty set stays empty.
            sb.setLength(sb.length() - 1);
        }
        return "LruCacheSet{" +
                "mCurrentNum=" + mCurrentNum +
                ", mMaxNum=" + mMaxNum +
                ", mCache=" + sb.toString() +
                '}';
    }
}
