/*
 * Measures elapsed wall-clock time per key. Constructing a record stamps the current time and
 * stores it in a shared ConcurrentHashMap. removeElapsedTime then returns the milliseconds since
 * that stamp and drops the entry.
 */
package com.meituan.android.qcsc.business.operation.templates;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class TimingRecord {

    public static ConcurrentHashMap<Object, TimingRecord> startTimes = new ConcurrentHashMap<Object, TimingRecord>(20);
    public long startTime;
    public static String machTag = "qcscmach";
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimingRecord(Object key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8655425)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8655425);
            return;
        }
        this.startTime = System.currentTimeMillis();
        // A new record for a key that already exists replaces the old one. The key must be
        // non-null, because ConcurrentHashMap rejects null keys.
        startTimes.put(key, this);
    }

    public static long removeElapsedTime(Object key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 4874628)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 4874628)).longValue();
        }
        if (startTimes.containsKey(key)) {
            // Another thread can remove the key between containsKey and remove, which is why a
            // null record gives 0. Example: a record stamped at 1000 ms and read at 1250 ms
            // returns 250, and a second read returns 0.
            TimingRecord record = startTimes.remove(key);
            return record == null ? 0 : System.currentTimeMillis() - record.startTime;
        }
        return 0;
    }
}
