/*
 * Keeps trace data for one page: keys already seen, per-key counters, timestamps in first-write
 * order, and a session id created lazily. forKey hands out one instance per key object from a
 * static WeakHashMap, and a null key gets a fresh instance that is not stored. Timestamps are
 * written once per key, and formatTimestamps joins them in insertion order. Only getSessionId
 * synchronizes; the collections are a plain set and plain maps with no locking.
 */
package com.meituan.android.neohybrid.base;

import android.text.TextUtils;

import com.meituan.android.neohybrid.base.param.BaseParams;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class NeoTrace extends BaseParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The WeakHashMap holds its keys weakly, so an entry is dropped once its key object is no
     * longer strongly reachable. Lookup uses equals and hashCode, so keys that are equal share one
     * instance.
     */
    public static final Map<Object, NeoTrace> instances = new WeakHashMap();
    public Map<String, Integer> counts;
    public String pageName;
    public Set<String> seenKeys;
    /**
     * Volatile so that the double-checked locking in getSessionId publishes the generated id to
     * other threads.
     */
    public volatile String sessionId;
    public Map<String, Long> timestamps;

    public NeoTrace() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13970762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13970762);
            return;
        }
        this.seenKeys = new HashSet();
        this.counts = new HashMap();
        // A LinkedHashMap keeps insertion order, which formatTimestamps relies on for its output
        // order.
        this.timestamps = new LinkedHashMap();
    }

    public static NeoTrace forKey(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11192555)) {
            return (NeoTrace) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11192555);
        }
        // Each call with null returns a different, unshared instance.
        if (obj == null) {
            return create();
        }
        Map<Object, NeoTrace> map = instances;
        NeoTrace neoTrace = map.get(obj);
        if (neoTrace != null) {
            return neoTrace;
        }
        NeoTrace create = create();
        // A new key gets a fresh instance that later calls with an equal key will return.
        map.put(obj, create);
        return create;
    }

    public int incrementCount(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12661550)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12661550)).intValue();
        }
        // Returns the count before incrementing and stores one more: the first call for "a"
        // returns 0 and stores 1, and the next returns 1 and stores 2.
        Integer num = this.counts.get(str);
        if (num == null) {
            num = 0;
        }
        this.counts.put(str, Integer.valueOf(num.intValue() + 1));
        return num.intValue();
    }

    public long getTimestamp(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14941926)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14941926)).longValue();
        }
        Long l = this.timestamps.get(str);
        if (l != null) {
            return l.longValue();
        }
        // Returns 0 for a key that was never recorded, which looks the same as a stored 0.
        return 0;
    }

    public String getSessionId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2214236)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2214236);
        }
        // Double-checked locking: at most one id is generated per instance, and later calls return
        // that same value.
        if (this.sessionId == null) {
            synchronized (this) {
                if (this.sessionId == null) {
                    this.sessionId = PayUtils.generateShortUuid();
                }
            }
        }
        return this.sessionId;
    }

    /**
     * The statistics key of the traced page: its session id.
     */
    public String getPageInfoKey() {
        return getSessionId();
    }

    public String formatTimestamps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1061838)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1061838);
        }
        StringBuilder sb = new StringBuilder();
        // A comma is added before each value and the first one is deleted, so 100 and 200 become
        // ",100,200" and then "100,200". No timestamps give an empty string.
        Iterator<Long> it = this.timestamps.values().iterator();
        while (it.hasNext()) {
            sb.append(",");
            sb.append(it.next());
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    public String getPageName() {
        return this.pageName;
    }

    public void putTimestamp(String str, Long l) {
        Object[] objArr = {str, l};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8297022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8297022);
        } else if (!this.timestamps.containsKey(str)) {
            this.timestamps.put(str, l);
        }
    }

    public void recordTimestamp(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10214772)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10214772);
        } else {
            // Records wall-clock milliseconds; a repeat call for the same key keeps the earlier
            // time.
            putTimestamp(str, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void setPageName(String str) {
        this.pageName = str;
    }

    public static NeoTrace create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When no redirect is registered, this returns a fresh instance that is not added to
        // instances.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16178557) ? (NeoTrace) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16178557) : new NeoTrace();
    }

    public boolean markFirstSeen(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12006112)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12006112)).booleanValue();
        }
        // Null or empty keys are never recorded and always return false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        boolean contains = this.seenKeys.contains(str);
        if (!contains) {
            this.seenKeys.add(str);
        }
        // True only the first time a key is seen: "a" returns true, then "a" returns false.
        return !contains;
    }
}
