/*
 * A Map that holds values for a limited time and within a total size budget, evicting the least
 * recently used keys when the budget is reached. Each key maps in cacheMap to a CacheEntry that
 * holds the value, its sizeOf weight and two queue nodes: one in accessOrder, moved to the tail on
 * every get and put, and one in insertionOrder, moved to the tail only on put. Most reads first
 * run evictExpired, which drops keys from the head of insertionOrder once their write time is
 * older than lifetime. put runs trimToDefault, which removes keys from the head of accessOrder
 * once totalSize has reached maxSize. remove unlinks both nodes and subtracts the entry's size
 * (put does the same when it replaces a key), so cacheMap, the two queues and totalSize stay in
 * step.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Most operations lock on the instance, and the iterators of the views take the same lock, so one
 * lock guards cacheMap, both queues and totalSize.
 */
public class MemCache<K, V> implements java.util.Map<K, V> {

    /**
     * The static hook PatchProxy checks at the start of most methods; when it reports support for
     * a method's id, the call is dispatched there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the same keys as both queues; this map decides membership and count, while the queues
     * only give the order.
     */
    public Map<K, CacheEntry<K, V>> cacheMap;
    /**
     * The head is the key read or written longest ago, and trimToRatio evicts from there.
     */
    public NodeQueue<K> accessOrder;
    /**
     * The head is the oldest write. put always appends at the tail with the current time, so times
     * do not decrease from head to tail (while the clock does not go back), which lets
     * evictExpired stop at the first fresh node.
     */
    public NodeQueue<K> insertionOrder;

    /**
     * Sum of sizeOf over stored values; with the default sizeOf of 1 it equals the number of
     * entries.
     */
    public int totalSize;
    /**
     * A negative value turns trimming off. Zero makes every trim remove all entries, because
     * totalSize >= 0 always holds and the target (int)(0 * ratio) is 0.
     */
    public int maxSize;
    /**
     * In milliseconds, compared with System.currentTimeMillis(); zero or negative turns expiry
     * off.
     */
    public long lifetime;

    /**
     * The three views are created once and return live data from cacheMap rather than copies.
     */
    public MemCache.EntrySet entrySet;
    public KeySet keySetView;
    public MemCache.ValuesCollection valuesView;

    /**
     * Volatile so the unlocked getters see current counts; they are only incremented inside the
     * synchronized get.
     */
    public volatile long hits;
    public volatile long misses;

    /**
     * Neither argument is checked; see maxSize and lifetime for how zero and negative values
     * behave.
     */
    public MemCache(int maxSize, long lifetime) {
        Object[] objArr = new Object[2];
        objArr[0] = new Integer(maxSize);
        objArr[1] = new Long(lifetime);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15357494)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15357494);
            return;
        }
        this.cacheMap = new HashMap(64);
        this.accessOrder = new NodeQueue<>();
        this.insertionOrder = new NodeQueue<>();
        this.entrySet = new EntrySet();
        this.keySetView = new KeySet();
        this.valuesView = new ValuesCollection();
        this.totalSize = 0;
        this.hits = 0;
        this.misses = 0;
        this.maxSize = maxSize;
        this.lifetime = lifetime;
    }

    public synchronized void evictExpired() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12277583)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12277583);
        } else if (this.lifetime > 0) {
            // Cutoff time: with lifetime 60000 and now 1000000 it is 940000, so a node written at
            // 939999 is removed and one written at 940000 stays.
            long time = System.currentTimeMillis() - this.lifetime;
            while (true) {
                // remove unlinks the head, so each pass sees the next oldest node. The loop ends
                // at an empty queue or at the first node that has not expired.
                QueueNode<K> h = this.insertionOrder.first();
                if (h != null && time > h.time) {
                    remove(h.key);
                }
                else return;
            }

        }

    }

    /**
     * Acts only once totalSize has reached maxSize, then shrinks to (int)(maxSize * ratio). With
     * maxSize 100 and ratio 0.85 the target is 85, so least recently used keys are removed until
     * totalSize is 85 or less.
     */
    public void trimToRatio(double ratio) {
        Object[] objArr = new Object[1];
        objArr[0] = new Double(ratio);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7545704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7545704);
        } else if (this.maxSize >= 0 && totalSize >= this.maxSize) {
            evictExpired();
            // Expired entries are dropped first, so they count toward the reduction before any
            // fresh key is evicted.
            for (int i = (int) (this.maxSize * ratio); this.totalSize > i; ) {
                remove(this.accessOrder.first().key);
            }
        }

    }

    /**
     * Goes through remove for each key so every entry's nodes are unlinked, then resets all
     * structures and the size.
     */
    public synchronized void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7756376)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7756376);
            return;
        }

        // The keys are copied to an array first because remove changes cacheMap, and iterating its
        // live key set during that would throw ConcurrentModificationException.
        for (Object k : cacheMap.keySet().toArray()) {
            remove(k);
        }

        cacheMap.clear();
        accessOrder.clear();
        insertionOrder.clear();
        this.totalSize = 0;
    }

    /**
     * An expired key reports false. This check does not change access order or the hit and miss
     * counters.
     */
    public synchronized boolean containsKey(Object k) {
        Object[] objArr = new Object[1];
        objArr[0] = k;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8513109)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8513109);
        }

        evictExpired();
        return cacheMap.containsKey(k);
    }

    /**
     * Scans the values view, so it takes time linear in the entry count. A null argument matches a
     * stored null value.
     */
    public synchronized boolean containsValue(Object v) {
        Object[] objArr = new Object[1];
        objArr[0] = v;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15458902)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15458902);
        }

        evictExpired();

        if (v == null) {
            for (Object mv : values()) {
                if (mv == null) return true;
            }
        } else {
            for (Object mv : values()) {
                if (v.equals(mv)) return true;
            }
        }
        return false;
    }

    /**
     * Expiry runs only here, when the view is fetched; keys that expire later during iteration are
     * still listed.
     */
    public Set<Entry<K, V>> entrySet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11855440)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11855440);
        }

        evictExpired();
        return entrySet;
    }

    /**
     * A null result means either no mapping (counted as a miss) or a stored null value (counted as
     * a hit).
     */
    public synchronized V get(Object k) {
        Object[] objArr = new Object[1];
        objArr[0] = k;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12657635)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12657635);
        }

        evictExpired();
        CacheEntry<K, V> m = cacheMap.get(k);
        if (m == null) {
            this.misses++;
            return null;
        }

        this.hits++;
        m.hitCount++;
        //move to the end of the access order
        m.accessNode.time = System.currentTimeMillis();
        // Only the access node moves, so reading a key protects it from trimming but does not
        // extend its lifetime, which is measured from the last put.
        m.accessNode.unlink();
        this.accessOrder.appendNode(m.accessNode);

        return m.value;
    }

    public long getHits() {
        return hits;
    }

    public long getMisses() {
        return misses;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Trims at once, so a lower limit takes effect now. Lowering from 100 to 50 with 80 entries
     * leaves 42, which is (int)(50 * 0.85).
     */
    public void setMaxSize(int maxSize) {
        Object[] objArr = new Object[1];
        objArr[0] = new Integer(maxSize);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12530871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12530871);
            return;
        }

        this.maxSize = maxSize;
        trimToDefault();
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * An expired-only cache reports empty because expiry runs first.
     */
    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5309194)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5309194);
        }

        evictExpired();
        return cacheMap.isEmpty();
    }

    /**
     * Write times are kept, so shortening the lifetime can expire many existing entries in this
     * call.
     */
    public void setLifetime(long lifetime) {
        Object[] objArr = new Object[1];
        objArr[0] = new Long(lifetime);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 436605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 436605);
            return;
        }

        this.lifetime = lifetime;
        evictExpired();
    }

    public long getLifetime() {
        return lifetime;
    }

    public Set<K> keySet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8606532)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8606532);
        }

        evictExpired();
        return keySetView;
    }

    /**
     * The size is computed before anything changes, so a rejected value leaves no mapping for k.
     */
    public synchronized V put(K k, V v) {
        Object[] objArr = new Object[2];
        objArr[0] = k;
        objArr[1] = v;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6089789)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6089789);
        }

        int entrySize = sizeOf(v);

        //don't cache values larger than half of the maximum size
        if (this.maxSize > 0 && entrySize > this.maxSize / 2) {
            // A value that is too large is not stored, and any existing mapping for the key is
            // dropped too. With maxSize 10, the limit is 10 / 2 = 5 in integer division, so a size
            // of 6 is rejected. The old value is returned, and remove() keeps totalSize and the
            // queues in step.
            return remove(k);
        }

        CacheEntry<K, V> e = new CacheEntry<K, V>(v, entrySize);

        QueueNode<K> n1;
        QueueNode<K> n2;
        // cacheMap.put returns the replaced entry. Its nodes are unlinked and reused for the new
        // entry, and its size is taken out of the total before the new size is added.
        CacheEntry<K, V> old = cacheMap.put(k, e);
        if (old != null) {
            old.accessNode.unlink();
            n1 = old.accessNode;
            old.accessNode = null;

            old.writeNode.unlink();
            n2 = old.writeNode;
            old.writeNode = null;

            this.totalSize -= old.size;
        } else {
            n1 = null;
            n2 = null;
        }

        // Replacing a size-1 value with another size-1 value leaves totalSize unchanged.
        this.totalSize += entrySize;

        long time = System.currentTimeMillis();

        //append to the end of the access order
        if (n1 == null) {
            n1 = this.accessOrder.appendKey(k);
        } else {
            // The reused node is given the key passed to this call and is re-appended at the tail,
            // so a replaced key counts as both newly accessed and newly written.
            n1.key = k;
            n1 = this.accessOrder.appendNode(n1);
        }
        // The access node gets a time too, but evictExpired reads only insertion node times.
        n1.time = time;

        e.accessNode = n1;

        //append to the end of the insertion order
        if (n2 == null) {
            n2 = this.insertionOrder.appendKey(k);
        } else {
            n2.key = k;
            n2 = this.insertionOrder.appendNode(n2);
        }
        n2.time = time;
        e.writeNode = n2;

        //once full, shrink to about 85% of the maximum size
        if (entrySize > 0) {
            // A value sized 0 never triggers trimming; with the default sizeOf every put can trim.
            trimToDefault();
        }

        // Returns the replaced value, or null when there was none.
        return old != null ? old.value : null;
    }

    /**
     * The ratio is fixed at 0.85 for both put and setMaxSize.
     */
    public void trimToDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8079637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8079637);
        } else {
            trimToRatio(0.85);
        }
    }

    /**
     * Each entry goes through put, so each can trigger trimming or be rejected as too large, and
     * later entries can evict earlier ones from the same map.
     */
    public void putAll(Map<? extends K, ? extends V> arg) {
        Object[] objArr = new Object[1];
        objArr[0] = arg;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4573333)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4573333);
            return;
        }

        for (Map.Entry<? extends K, ? extends V> arg1 : arg.entrySet()) {
            put(arg1.getKey(), arg1.getValue());
        }

    }

    /**
     * An absent key returns null and changes nothing; the hit and miss counters are never touched
     * here.
     */
    public synchronized V remove(Object k) {
        Object[] objArr = new Object[1];
        objArr[0] = k;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14758581)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14758581);
        }

        CacheEntry<K, V> m = cacheMap.remove(k);
        if (m == null) {
            return null;
        }

        // Setting the node references to null leaves the removed entry pointing at no queue.
        m.accessNode.unlink();
        m.accessNode = null;

        m.writeNode.unlink();
        m.writeNode = null;

        this.totalSize -= m.size;

        return m.value;
    }

    /**
     * Counts entries after expiry; this is not totalSize, which is weighted by sizeOf.
     */
    public synchronized int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12529855)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12529855);
        }

        evictExpired();
        return cacheMap.size();
    }

    /**
     * Weight of one value, counted against maxSize. It is public and not final, so a subclass can
     * override it; the default of 1 makes totalSize count entries.
     */
    public int sizeOf(Object obj) {
        return 1;
    }

    /**
     * size() inside runs expiry, so printing can drop expired entries.
     */
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7915606)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7915606);
        }

        StringBuilder sb = new StringBuilder();

        sb.append("MemCache, size=").append(getTotalSize()).append("/").append(getMaxSize());
        sb.append(", count=").append(size());
        sb.append(", lifetime=").append(getLifetime());
        sb.append(", hits=").append(getHits());
        sb.append(", missses=").append(getMisses());

        return sb.toString();
    }

    /**
     * Expiry runs only when the view is fetched, not during its iteration.
     */
    public Collection<V> values() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11627648)) {
            return (Collection) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11627648);
        }

        evictExpired();
        return valuesView;
    }

    /**
     * After removal or replacement, both node references are null.
     */
    public static class CacheEntry<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public V value;
        public int size;
        /**
         * Raised by each get that finds this entry.
         */
        public int hitCount;
        /**
         * Node in accessOrder; writeNode is the node for the same key in insertionOrder.
         */
        public QueueNode<K> accessNode;
        public QueueNode<K> writeNode;

        public CacheEntry(V v, int size) {
            Object[] objArr = new Object[2];
            objArr[0] = v;
            objArr[1] = new Integer(size);
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12034537)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12034537);
                return;
            }

            this.hitCount = 0;
            this.value = v;
            this.size = size;
        }
    }

    /**
     * Lists keys in insertion order. Each entry reads its value from cacheMap on every getValue,
     * so a key removed after it was listed yields null.
     */
    public final class EntrySet extends AbstractSet<Entry<K, V>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EntrySet() {
            Object[] objArr = new Object[]{MemCache.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5870304)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5870304);
            }

        }

        public Iterator<Entry<K, V>> iterator() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4277167)) {
                return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4277167);
            }

            return new Iterator<Entry<K, V>>() {
                final Iterator<K> keyIterator = insertionOrder.iterator();
                K nextKey;

                public boolean hasNext() {
                    synchronized (MemCache.this) {
                        // Stages the next key under the cache lock; repeated calls do not advance
                        // because nextKey stays set until next() consumes it.
                        if (nextKey == null && keyIterator.hasNext()) {
                            nextKey = keyIterator.next();
                        }
                        return nextKey != null;
                    }
                }

                // Hands out only the key staged by hasNext, so callers must call hasNext first;
                // without it the result is null.
                public Entry<K, V> next() {
                    final K key = nextKey;
                    nextKey = null;
                    if (key == null) {
                        return null;
                    }

                    return new Entry<K, V>() {

                        public K getKey() {
                            return key;
                        }

                        // The value is read live from cacheMap rather than taken when the entry
                        // was listed, so it reflects any later put.
                        public V getValue() {
                            CacheEntry<K, V> m = cacheMap.get(key);
                            return m == null ? null : m.value;
                        }

                        // Changes the value in place without changing size, order or write time;
                        // if the key is gone, nothing is stored and null is returned.
                        public V setValue(V v) {
                            CacheEntry<K, V> m = cacheMap.get(key);
                            if (m == null) {
                                return null;
                            }

                            V old = m.value;
                            m.value = v;
                            return old;
                        }
                    };
                }

                // Removal through the iterator is not supported.
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        /**
         * Takes the current count without running expiry.
         */
        public int size() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 991064)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 991064);
            }

            return cacheMap.size();
        }
    }

    /**
     * Lists keys in insertion order, staging each key in hasNext under the cache lock like the
     * entry iterator.
     */
    public final class KeySet extends AbstractSet<K> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public KeySet() {
            Object[] objArr = new Object[]{MemCache.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9548323)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9548323);
            }

        }

        public Iterator<K> iterator() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2681354)) {
                return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2681354);
            }

            return new Iterator<K>() {
                final Iterator<K> keyIterator = insertionOrder.iterator();
                K nextKey;

                public boolean hasNext() {
                    synchronized (MemCache.this) {
                        if (nextKey == null && keyIterator.hasNext()) {
                            nextKey = keyIterator.next();
                        }
                        return nextKey != null;
                    }
                }

                // Returns the staged key and clears it, so calling next twice without hasNext
                // returns null the second time.
                public K next() {
                    K key = nextKey;
                    nextKey = null;
                    return key;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        /**
         * Takes the current count without running expiry.
         */
        public int size() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2198498)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2198498);
            }

            return cacheMap.size();
        }
    }

    /**
     * Lists values in insertion order by looking up each key in cacheMap under the lock.
     */
    public final class ValuesCollection extends AbstractCollection<V> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ValuesCollection() {
            Object[] objArr = new Object[]{MemCache.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11674371)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11674371);
            }

        }

        public Iterator<V> iterator() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4471064)) {
                return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4471064);
            }

            return new Iterator<V>() {
                final Iterator<K> keyIterator = insertionOrder.iterator();
                V nextValue;
                // Kept apart from nextValue so that a stored null value can still be staged and
                // returned.
                boolean hasNextValue;

                public boolean hasNext() {
                    synchronized (MemCache.this) {
                        // A key that has gone since ends this iteration. A null value is returned
                        // like any other value.
                        if (!hasNextValue && keyIterator.hasNext()) {
                            CacheEntry<K, V> m = cacheMap.get(keyIterator.next());
                            if (m != null) {
                                nextValue = m.value;
                                hasNextValue = true;
                            }
                        }
                        return hasNextValue;
                    }
                }

                // Clears the stage so the next hasNext fetches a new key.
                public V next() {
                    V value = nextValue;
                    nextValue = null;
                    hasNextValue = false;
                    return value;
                }

                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        /**
         * Takes the current count without running expiry.
         */
        public int size() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11566412)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11566412);
            }

            return cacheMap.size();
        }
    }
}
