/*
 * Hands out increasing integers per string key from one shared concurrent map of counters.
 * initCounter seeds a key's start value only if the key has no counter yet, so it must run before
 * the first nextValue for that key to take effect. Counters are created under the class lock, so
 * two threads never install separate counters for one key.
 */
package com.meituan.android.paykeqing.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 序列计数器
 *
 */

public final class SequenceCounter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();

    public static int nextValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is installed and accepts this call, its dispatched result replaces the
        // local logic.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16657869)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16657869)).intValue();
        }
        AtomicInteger val = counters.get(key);
        if (val == null) {
            synchronized (SequenceCounter.class) {
                // Re-checked under the lock because another thread may have created the counter
                // since the unlocked read.
                val = counters.get(key);
                if (val == null) {
                    // starting value for keys not registered through initCounter
                    val = new AtomicInteger(2748);
                    counters.put(key, val);
                }
            }
        }
        // Returns the current value and then increments it, so after initCounter("a", 5) calls
        // give 5, then 6.
        return val.getAndIncrement();
    }

    public static void initCounter(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6132105)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6132105);
        } else {
            synchronized (SequenceCounter.class) {
                // An existing counter is left untouched, so a second init for a key is ignored.
                if (counters.get(str) == null) {
                    counters.put(str, new AtomicInteger(i));
                }
            }
        }
    }

}
