/*
 * Groups timestamped key/value statistic records under named instances that callers share within
 * the process. forKey and forCurrent get instances from INSTANCES, which builds a new StatisCache
 * only for a key not yet present, so forKey("pay") called twice returns the same object. Entries
 * are appended in arrival order to a concurrent deque. findEntry and removeEntry scan from the
 * oldest entry and act on the first key match, while getEntries returns a snapshot list.
 */
package com.meituan.android.pay.base.staticis;

import android.text.TextUtils;

import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.compute.UuidUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 按key共享统计数据，数据仅在进程内传递
 *
 */
public class StatisCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * StatisCache::new is the loader, so the key used to look up an instance also becomes its
     * name.
     */
    public static final ConcurrentCache<String, StatisCache> INSTANCES = ConcurrentCache.create(StatisCache::new);

    public String name;

    /**
     * Keys may repeat, and lookups see only the earliest matching entry still held.
     */
    public Deque<Entry> entries;

    public StatisCache(String name) {
        // When PatchProxy.isSupport reports true, the call goes to PatchProxy.accessDispatch and
        // the body below is skipped; every method and constructor here begins with the same check.
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 9177294)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 9177294);
            return;
        }
        entries = new ConcurrentLinkedDeque<>();
        this.name = name;
    }

    public void addEntry(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 7944333)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 7944333);
            return;
        }
        // Stamped with the current wall-clock time; addTimedEntry is the variant for a
        // caller-chosen time.
        Entry entry = new Entry(key, value, System.currentTimeMillis());
        entries.add(entry);
    }

    public void addTimedEntry(String key, String value, long time) {
        if (PatchProxy.isSupport(new Object[]{key, value, new Long(time)}, this, changeQuickRedirect, 1172536)) {
            PatchProxy.accessDispatch(new Object[]{key, value, new Long(time)}, this, changeQuickRedirect, 1172536);
            return;
        }
        Entry entry = new Entry(key, value, time);
        entries.add(entry);
    }

    public Entry findEntry(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11683467)) {
            return (Entry) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11683467);
        }
        Entry result = null;
        // Iterating a ConcurrentLinkedDeque does not throw when other threads add entries at the
        // same time. TextUtils.equals treats two nulls as equal, so a null key matches an entry
        // stored with a null key.
        for (Entry entry : entries) {
            if (TextUtils.equals(entry.key, key)) {
                result = entry;
                break;
            }
        }
        return result;
    }

    public Entry removeEntry(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 5668902)) {
            return (Entry) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 5668902);
        }
        Entry result = null;
        // Only the first match is removed. With two entries for "k", the first call removes the
        // older one and a second call removes the newer one.
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (TextUtils.equals(entry.key, key)) {
                it.remove();
                result = entry;
                break;
            }
        }
        return result;
    }

    public static StatisCache forKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 10482438)) {
            return (StatisCache) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 10482438);
        }
        // A null key yields null, because load rejects null keys.
        return INSTANCES.load(key);
    }

    public static StatisCache forCurrent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15705644)) {
            return (StatisCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15705644);
        }
        // A new random key is used on each call, so each call creates a fresh instance that then
        // stays in INSTANCES. The caller must keep the returned object, or its name, to reach it
        // again through forKey.
        return INSTANCES.load(UuidUtils.randomUuid());
    }

    public static class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;
        public long time;

        public Entry(String key, String value, long time) {
            if (PatchProxy.isSupport(new Object[]{key, value, new Long(time)}, this, changeQuickRedirect, 15063083)) {
                PatchProxy.accessDispatch(new Object[]{key, value, new Long(time)}, this, changeQuickRedirect, 15063083);
                return;
            }
            this.key = key;
            this.value = value;
            this.time = time;
        }
    }

    public List<Entry> getEntries() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15340973)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15340973);
        }
        // The copy lets callers iterate or change the list without touching the deque, but the
        // Entry objects themselves are shared.
        return new ArrayList<>(entries);
    }
}
