/*
 * Each public lookup purges cleared entries first, then scans keys linearly comparing referents
 * with ==, so get, put and remove take time proportional to the entry count. put removes any
 * existing entry for the key before inserting, which moves a re-put key to the end of the order
 * that lastKey reads. Null keys are never stored: put ignores them and remove does nothing for
 * them.
 */
package com.meituan.android.paybase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map whose keys are held weakly and compared by identity.
 * Entries whose keys were garbage collected are purged on access.
 */
public class WeakKeyMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * WeakReference wrappers use identity equals and hashCode, so map.get and map.remove only
     * succeed with the exact wrapper found by scanning, never with a freshly made one.
     */
    public LinkedHashMap<WeakReference<K>, V> map;

    public WeakKeyMap() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4597365)) {
            this.map = new LinkedHashMap();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4597365);
        }
    }

    public V get(K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 11762930)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 11762930);
        }
        // Purging first keeps cleared wrappers out of the scan; without it a null argument would
        // match a wrapper whose referent was collected.
        purgeCleared();
        WeakReference<K> wr = null;
        for (WeakReference<K> weakReference : this.map.keySet()) {
            if (weakReference.get() == k) {
                wr = weakReference;
                break;
            }
        }
        if (wr != null) {
            return this.map.get(wr);
        }
        return null;
    }

    /**
     * Walks the whole key set so wr ends on the newest surviving insertion; returns null when
     * empty, and may also return null if that key is collected right after the purge.
     */
    public K lastKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12159763)) {
            return (K) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12159763);
        }
        purgeCleared();
        Iterator<WeakReference<K>> iterator = this.map.keySet().iterator();
        WeakReference<K> wr = null;
        while (iterator.hasNext()) {
            wr = iterator.next();
        }
        if (wr == null) {
            return null;
        }
        return wr.get();
    }

    public V put(K k, V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 9344974)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 9344974);
        } else if (k == null) {
            return null;
        } else {
            // Removing first lets the new wrapper replace the old one; without it two wrappers for
            // the same key would coexist, since distinct wrappers never compare equal.
            remove(k);
            return this.map.put(new WeakReference<K>(k), v);
        }
    }

    public void remove(K k) {
        if (PatchProxy.isSupport(new Object[]{k}, this, changeQuickRedirect, 6397957)) {
            PatchProxy.accessDispatch(new Object[]{k}, this, changeQuickRedirect, 6397957);
            return;
        }
        if (k != null) {
            purgeCleared();
            WeakReference<K> wr = null;
            for (WeakReference<K> weakReference : this.map.keySet()) {
                if (weakReference.get() == k) {
                    wr = weakReference;
                    break;
                }
            }
            if (wr != null) {
                this.map.remove(wr);
            }
        }
    }

    /**
     * Deletes through the iterator so entries can be dropped during traversal without a
     * ConcurrentModificationException.
     */
    public final void purgeCleared() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4140333)) {
            Iterator<Map.Entry<WeakReference<K>, V>> iterator = this.map.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getKey().get() == null) {
                    iterator.remove();
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4140333);
    }

    /**
     * Purges first so the count excludes keys already collected, though further collection may
     * shrink it right after.
     */
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2342860)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2342860)).intValue();
        }
        purgeCleared();
        return this.map.size();
    }
}
