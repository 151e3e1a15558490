/*
 * Process-wide, time-stamped key–value cache. getInstance lazily builds one shared instance, and
 * saveCacheData wraps each value with the elapsedRealtime reading taken when it is saved. One
 * getCacheData overload returns the value only while it is younger than a caller-given interval;
 * the other returns it regardless of age. All map access goes through synchronized instance
 * methods, and entries are never removed, only overwritten by a later save under the same key.
 */
package com.meituan.android.common.locate.api;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache for Mt Location
 */
public class InnerApiControlCache {
    /**
     * Volatile so that a thread seeing it non-null in getInstance's unlocked check also sees the
     * constructed map.
     */
    public static volatile InnerApiControlCache mMtCacheManger;

    public Map<String,CacheData> mCacheData;
    public static ChangeQuickRedirect changeQuickRedirect;

    public InnerApiControlCache(){
        // Robust hot-patch guard: if a patch is registered for this method, PatchProxy runs it and
        // the original body is skipped. Each method in this file begins the same way.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a41d0f691bf8c62c6b29962cb174aba0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a41d0f691bf8c62c6b29962cb174aba0");
            return;
        }
        mCacheData = new HashMap<>();
    }

    public static InnerApiControlCache getInstance(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "54af7bd8f8bc86b43face6b2260976b3", 4611686018427387904L)) {
            return (InnerApiControlCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "54af7bd8f8bc86b43face6b2260976b3");
        }
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // inside the lock stops two racing threads from each building an instance.
        if(mMtCacheManger == null){
            synchronized (InnerApiControlCache.class){
                if(mMtCacheManger == null){
                    mMtCacheManger = new InnerApiControlCache();
                }
            }
        }
        return mMtCacheManger;
    }

    public synchronized void saveCacheData(String key,Object data){
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, "850ce7a5b9d61908a3abbcd0e9fd1293", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, "850ce7a5b9d61908a3abbcd0e9fd1293");
            return;
        }
        CacheData cacheData = new CacheData(data);
        // A repeated key replaces the old entry and restarts its age.
        mCacheData.put(key, cacheData);
    }

    public synchronized Object getCacheData(String key, long interval){
        if (PatchProxy.isSupport(new Object[]{key, new Long(interval)}, this, changeQuickRedirect, false, "cd19b98416ff1be4fb110320a38752c8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key, new Long(interval)}, this, changeQuickRedirect, false, "cd19b98416ff1be4fb110320a38752c8");
        }
        CacheData cacheData = mCacheData.get(key);
        if(cacheData == null){
            return null;
        }
        // Age is measured on elapsedRealtime, so wall-clock changes don't affect it. For data
        // saved at 10,000 ms with interval 5,000, a read at 14,000 returns the data; a read at
        // 15,000 returns null but leaves the entry in place. An interval of zero or less always
        // yields null.
        if(SystemClock.elapsedRealtime() - cacheData.timeStamp < interval){
            return cacheData.data;
        }
        return null;
    }

    /**
     * Ignores age: returns whatever was last saved, however old, or null if the key was never
     * saved or was saved with null.
     */
    public synchronized Object getCacheData(String key){
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "790431d3c17abc5851dee4d4eb6b7803", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "790431d3c17abc5851dee4d4eb6b7803");
        }
        CacheData cacheData = mCacheData.get(key);
        if(cacheData == null){
            return null;
        }
        return cacheData.data;
    }

    static class CacheData{
        public long timeStamp;
        public Object data;
        public static ChangeQuickRedirect changeQuickRedirect;

        public CacheData(Object data){
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "a1a6c2fb4dc7d0f2b26f5d195df68c1e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "a1a6c2fb4dc7d0f2b26f5d195df68c1e");
                return;
            }
            this.data = data;
            timeStamp = SystemClock.elapsedRealtime();
        }
    }
}
