/*
 * Maps each key to a collection of values, creating the backing map lazily on the first write and
 * each key's collection on its first put. A CollectionConfig supplies the map and collection
 * objects and decides whether repeated values are kept; newConcurrent and newWeak choose
 * thread-safe or weak-keyed containers. Writes go through getOrCreateCollection, reads treat a map
 * that was never created as empty, and remove drops a key once its collection becomes empty. Most
 * methods first let PatchProxy handle the call through accessDispatch and return that result
 * instead of running their own body.
 */
package com.meituan.android.mrn.utils.collection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiValueMap<K, V> {
    /**
     * Static, so one redirect is shared by all instances; every MultiValueMap method passes it to
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first write; volatile so the double-checked creation in
     * getOrCreateCollection publishes a fully built map, and readers copy it to a local so the
     * null check and the use see the same reference.
     */
    public volatile Map<K, Collection<V>> map;
    /**
     * Read on every write, both to build containers and to apply the duplicate rule.
     */
    public CollectionConfig<K, V> config;

    /**
     * Pairs a ConcurrentHashMap with a CopyOnWriteArrayList per key, so iterating a key's values
     * works on a snapshot; allowsDuplicates is not overridden, so repeats are still dropped.
     * ConcurrentHashMap rejects null keys and values, so this variant cannot store a null key.
     */
    public static <K, V> MultiValueMap<K, V> newConcurrent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A static factory has no instance, so null is passed as the target.
        if (PatchProxy.isSupport(objArr, null, redirect, 10224178)) {
            return (MultiValueMap) PatchProxy.accessDispatch(objArr, null, redirect, 10224178);
        }
        return new MultiValueMap(new CollectionConfig<K, V>() {
            @Override
            public Collection<V> createCollection() {
                return new CopyOnWriteArrayList();
            }

            @Override
            public Map<K, Collection<V>> createMap() {
                return new ConcurrentHashMap();
            }
        });
    }

    /**
     * Only createMap is overridden, so per-key collections remain ArrayLists; with a WeakHashMap
     * an entry can vanish once its key is otherwise unreachable, so size and keys can shrink
     * without any remove call.
     */
    public static <K, V> MultiValueMap<K, V> newWeak() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 750452)) {
            return (MultiValueMap) PatchProxy.accessDispatch(objArr, null, redirect, 750452);
        }
        return new MultiValueMap(new CollectionConfig<K, V>() {
            @Override
            public Map<K, Collection<V>> createMap() {
                return new WeakHashMap();
            }
        });
    }

    /**
     * Uses the base CollectionConfig: HashMap, ArrayList and no duplicates.
     */
    public MultiValueMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3864274)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3864274);
            return;
        }
        this.config = new CollectionConfig<>();
    }

    /**
     * A null config fails fast with a NullPointerException carrying the given message.
     */
    public MultiValueMap(CollectionConfig<K, V> config) {
        Object[] objArr = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11031402)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11031402);
            return;
        }
        Objects.requireNonNull(config, "MultiValueMap: The param config is null");
        this.config = config;
    }

    /**
     * Default container factory and duplicate rule; subclasses override createCollection,
     * createMap or allowsDuplicates to change them.
     */
    public static class CollectionConfig<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CollectionConfig() {
        }

        /**
         * Called by getOrCreateCollection each time a key is seen for the first time.
         */
        public Collection<V> createCollection() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = CollectionConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 13164790)) {
                return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 13164790);
            }
            return new ArrayList();
        }

        /**
         * Called from getOrCreateCollection inside its lock, so once per MultiValueMap.
         */
        public Map<K, Collection<V>> createMap() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = CollectionConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 3237314)) {
                return (Map) PatchProxy.accessDispatch(objArr, this, redirect, 3237314);
            }
            return new HashMap();
        }

        /**
         * With false, put("a", 1) twice leaves [1] under "a"; an override returning true would
         * leave [1, 1].
         */
        public boolean allowsDuplicates() {
            return false;
        }
    }

    /**
     * Empties the existing map rather than dropping it, so later writes reuse it without another
     * createMap call.
     */
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14072533)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14072533);
            return;
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap != null) {
            currentMap.clear();
        }
    }

    public boolean containsKey(@Nullable K k) {
        Object[] objArr = {k};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3750095)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 3750095)).booleanValue();
        }
        Map<K, Collection<V>> currentMap = this.map;
        return currentMap != null && currentMap.containsKey(k);
    }

    /**
     * Scans every key's collection through values(), so cost grows with the total number of stored
     * values; returns false when no map exists yet.
     */
    public boolean containsValue(@Nullable V v) {
        Object[] objArr = {v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4264166)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 4264166)).booleanValue();
        }
        for (Collection<V> collection : values()) {
            if (collection.contains(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored collection itself, so changes made by the caller show up in this map;
     * null when the key is absent or nothing was ever written.
     */
    @Nullable
    public Collection<V> get(@Nullable K k) {
        Object[] objArr = {k};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15256554)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 15256554);
        }
        return getCollection(k);
    }

    public Collection<V> getCollection(@Nullable K k) {
        Object[] objArr = {k};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13037254)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 13037254);
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            return null;
        }
        return currentMap.get(k);
    }

    /**
     * Double-checked locking on this creates the map once even if several threads write first;
     * only creation is locked, the lookup and put below are not.
     */
    public Collection<V> getOrCreateCollection(@Nullable K k) {
        Object[] objArr = {k};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 494847)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 494847);
        }
        if (this.map == null) {
            synchronized (this) {
                if (this.map == null) {
                    this.map = this.config.createMap();
                }
            }
        }
        Collection<V> collection = this.map.get(k);
        if (collection != null) {
            return collection;
        }
        // The new collection is stored even if the caller adds nothing, so the key counts in size
        // and keys with an empty collection until it is removed.
        Collection<V> createCollection = this.config.createCollection();
        this.map.put(k, createCollection);
        return createCollection;
    }

    /**
     * Live entry view of the map, or an immutable empty set before the first write.
     */
    @NonNull
    public Set<Map.Entry<K, Collection<V>>> entries() {
        Set<Map.Entry<K, Collection<V>>> set;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10336920)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, redirect, 10336920);
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            set = null;
        } else {
            set = currentMap.entrySet();
        }
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Counts keys, not values, so a key holding an empty collection makes this false.
     */
    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7126638)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 7126638)).booleanValue();
        }
        Map<K, Collection<V>> currentMap = this.map;
        return currentMap == null || currentMap.isEmpty();
    }

    /**
     * Live key view of the map, or an immutable empty set before the first write.
     */
    @NonNull
    public Set<K> keys() {
        Set<K> set;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16101516)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, redirect, 16101516);
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            set = null;
        } else {
            set = currentMap.keySet();
        }
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Returns v whether it was added or skipped as a duplicate, so the result does not tell which
     * happened.
     */
    @Nullable
    public V put(@Nullable K k, @Nullable V v) {
        Object[] objArr = {k, v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12598004)) {
            return (V) PatchProxy.accessDispatch(objArr, this, redirect, 12598004);
        }
        Collection<V> orCreateCollection = getOrCreateCollection(k);
        if (this.config.allowsDuplicates()) {
            orCreateCollection.add(v);
        } else if (!orCreateCollection.contains(v)) {
            orCreateCollection.add(v);
        }
        return v;
    }

    /**
     * A null argument is ignored; each entry goes through putValues, so the duplicate rule applies
     * value by value.
     */
    public void putAll(Map<? extends K, Collection<? extends V>> other) {
        Object[] objArr = {other};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16085992)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16085992);
        } else if (other != null) {
            for (Map.Entry<? extends K, Collection<? extends V>> entry : other.entrySet()) {
                putValues(entry.getKey(), (Collection) entry.getValue());
            }
        }
    }

    /**
     * A null collection returns null without creating the key; otherwise the argument is returned,
     * not the stored collection.
     */
    @Nullable
    public Collection<? extends V> putValues(@Nullable K k, @Nullable Collection<? extends V> collection) {
        Object[] objArr = {k, collection};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1886166)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 1886166);
        } else if (collection == null) {
            return null;
        } else {
            Collection<V> orCreateCollection = getOrCreateCollection(k);
            if (this.config.allowsDuplicates()) {
                orCreateCollection.addAll(collection);
            } else {
                // contains sees values added earlier in this loop, so repeats inside the incoming
                // collection are dropped too: putValues("a", [1, 1]) stores [1].
                for (V v : collection) {
                    if (!orCreateCollection.contains(v)) {
                        orCreateCollection.add(v);
                    }
                }
            }
            return collection;
        }
    }

    /**
     * Collection.remove takes out one occurrence only; returns v when something was removed, else
     * null.
     */
    @Nullable
    public V remove(@Nullable K k, V v) {
        Object[] objArr = {k, v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5844261)) {
            return (V) PatchProxy.accessDispatch(objArr, this, redirect, 5844261);
        }
        Collection<V> collection = getCollection(k);
        if (collection == null) {
            return null;
        }
        if (!collection.remove(v)) {
            v = null;
        }
        // Runs even when nothing was removed, so a key left with an empty collection, as by
        // putValues with an empty list, is dropped here as well.
        if (collection.size() <= 0) {
            removeAll(k);
        }
        return v;
    }

    /**
     * Returns the removed collection, or null when the key was absent or no map exists.
     */
    @Nullable
    public Collection<V> removeAll(@Nullable K k) {
        Object[] objArr = {k};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7916748)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 7916748);
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            return null;
        }
        return currentMap.remove(k);
    }

    /**
     * Removes v from every key that holds it and returns v if at least one key did; a null v
     * returns null without searching.
     */
    public V removeValue(V v) {
        Object[] objArr = {v};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1394195)) {
            return (V) PatchProxy.accessDispatch(objArr, this, redirect, 1394195);
        }
        boolean removed = false;
        if (this.map == null || v == null) {
            return null;
        }
        // Iterate over a copy: remove() may drop emptied keys from the map.
        for (K k : new ArrayList<>(this.map.keySet())) {
            // remove returns its own argument when it removed something and null otherwise, so
            // comparing references here means "found under this key".
            if (remove(k, v) == v) {
                removed = true;
            }
        }
        if (!removed) {
            return null;
        }
        return v;
    }

    /**
     * Counts keys, not values: put("a", 1) then put("a", 2) gives 1.
     */
    public int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7250357)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 7250357)).intValue();
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            return 0;
        }
        return currentMap.size();
    }

    /**
     * Live view whose elements are the stored per-key collections themselves; an immutable empty
     * list before the first write.
     */
    @NonNull
    public Collection<Collection<V>> values() {
        Collection<Collection<V>> collection;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7657198)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, redirect, 7657198);
        }
        Map<K, Collection<V>> currentMap = this.map;
        if (currentMap == null) {
            collection = null;
        } else {
            collection = currentMap.values();
        }
        return collection == null ? Collections.emptyList() : collection;
    }
}
