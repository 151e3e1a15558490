/*
 * Maps keys to values that are held only weakly, so an entry disappears once the garbage collector
 * reclaims its value. Callers must keep their own strong reference for as long as they want a hit.
 * Each stored reference is registered with referenceQueue, and get drains that queue first to
 * remove map entries whose values were collected. The map is accessed only inside synchronized
 * (this).
 */
package com.meituan.android.common.horn2.storage;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * HashMap<Key, Weak<Value>>
 *
 * @param <K> key type
 * @param <V> value type
 */
public class WeakValueCache<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @GuardedBy("this")
    public HashMap<K, WeakReference<V>> entries;

    /**
     * The collector enqueues each cleared KeyedWeakReference here, which is how stale keys are
     * found without scanning the whole map.
     */
    public ReferenceQueue<V> referenceQueue;

    // Weak reference that remembers its key so stale entries can be removed from the map.
    public class KeyedWeakReference extends WeakReference<V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept so a reference taken from the queue can locate and remove its own map slot.
         */
        public K key;

        public KeyedWeakReference(K key, V referent, ReferenceQueue<? super V> q) {
            super(referent, q);
            Object[] objArr = {WeakValueCache.this, key, referent, q};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5494273)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5494273);
                return;
            }
            this.key = key;
        }

        public static Object getKey(WeakValueCache.KeyedWeakReference keyedWeakReference) {
            return keyedWeakReference.key;
        }
    }

    public WeakValueCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4623483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4623483);
            return;
        }
        this.entries = new HashMap<>();
        this.referenceQueue = new ReferenceQueue<>();
    }

    public void expungeStaleEntries() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5986183)) {
            while (true) {
                // poll does not block, so the loop drains only the references already enqueued and
                // stops at the first null.
                KeyedWeakReference entry = (KeyedWeakReference) this.referenceQueue.poll();
                if (entry != null) {
                    synchronized (this) {
                        // The identity check keeps newer values. For example, after put(k, a), a
                        // is collected, then put(k, b) runs. The queue then holds a's reference
                        // while the map holds b's, so the check fails and b stays.
                        if (this.entries.get(KeyedWeakReference.getKey(entry)) == entry) {
                            this.entries.remove(KeyedWeakReference.getKey(entry));
                        }
                    }
                } else {
                    return;
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5986183);
        }
    }

    @Nullable
    public V get(K key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5920471)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5920471);
        }
        // Draining runs before the lookup and outside its lock; each removal takes the lock on its
        // own.
        expungeStaleEntries();
        synchronized (this) {
            WeakReference<V> ref = this.entries.get(key);
            if (ref != null) {
                // The value may already be collected before its reference is enqueued, so null
                // means either no entry or a collected value.
                return ref.get();
            }
            return null;
        }
    }

    public void put(@NonNull K key, @NonNull V value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 719384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 719384);
            return;
        }
        // put does not drain the queue, so stale entries are removed only by a later get.
        // Replacing a key drops the old reference from the map, and the identity check above then
        // leaves the new entry alone.
        KeyedWeakReference ref = new KeyedWeakReference(key, value, this.referenceQueue);
        synchronized (this) {
            this.entries.put(key, ref);
        }
    }
}
