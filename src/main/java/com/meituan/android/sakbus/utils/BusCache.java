/*
 * Process-wide store of arbitrary values and timing marks shared by the bus code. Start marks go
 * into startTimes as epoch milliseconds, recordDuration and recordDurationBetween turn them into
 * durations, and addDurationsToJson or addDurationsToMap copy those durations out as strings for
 * reporting. All three maps are static and concurrent, so every caller in the process sees the
 * same entries until clearAll empties them, which ActivityUtils does when a tracked Activity is
 * destroyed.
 */
package com.meituan.android.sakbus.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BusCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Generic key/value store; as a ConcurrentHashMap it cannot hold null keys or values, which is
     * why putValue drops them.
     */
    public static final Map<String, Object> valueCache;
    /**
     * Start time per label in milliseconds since the epoch; only the first value for a label is
     * kept.
     */
    public static final Map<String, Long> startTimes;
    /**
     * Durations in milliseconds, keyed by the names passed to the record methods.
     */
    public static final Map<String, Long> durations;

    static {
        valueCache = new ConcurrentHashMap<>();
        startTimes = new ConcurrentHashMap<>();
        durations = new ConcurrentHashMap<>();
    }

    public static void addDurationsToJson(JsonObject jsonObject) {
        Object[] objArr = {jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6919104)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6919104);
        } else if (jsonObject != null) {
            for (Map.Entry<String, Long> entry : durations.entrySet()) {
                String key = entry.getKey();
                Long value = entry.getValue();
                // Each duration is written as a decimal string, e.g. 350L becomes "350"; a
                // property already in the object under the same key is replaced.
                jsonObject.addProperty(key, value != null ? String.valueOf(value) : "");
            }
        }
    }

    public static void addDurationsToMap(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14781979)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14781979);
        } else if (map != null) {
            for (Map.Entry<String, Long> entry : durations.entrySet()) {
                String key = entry.getKey();
                Long value = entry.getValue();
                // Same copy as addDurationsToJson but into a plain map, overwriting entries with
                // the same key; the map must accept puts.
                map.put(key, value != null ? String.valueOf(value) : "");
            }
        }
    }

    /**
     * Resets the whole cache at once; afterwards markStart can record fresh first marks for labels
     * used before.
     */
    public static void clearAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14254376)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14254376);
            return;
        }
        valueCache.clear();
        startTimes.clear();
        durations.clear();
    }

    public static Long getStartTime(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null, empty or unmarked keys all read as 0L rather than null, so an absent mark looks
        // like one taken at time zero.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10733141) ? (Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10733141) : (TextUtils.isEmpty(key) || startTimes.get(key) == null) ? Long.valueOf(0L) : startTimes.get(key);
    }

    // Stores the time elapsed since the start mark of label under the key message.
    public static void recordDuration(String message, String label) {
        Object[] objArr = {message, label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3310176)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3310176);
            return;
        }
        Long l = startTimes.get(label);
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is stored when label has no start mark, or when durations already holds an entry
        // under label itself rather than under message. Example: a start of 1000 and a current
        // time of 1350 store 350 under message.
        if (l == null || durations.get(label) != null) {
            return;
        }
        durations.put(message, Long.valueOf(currentTimeMillis - l.longValue()));
    }

    public static void recordDurationBetween(String label, String startLabel, String endLabel) {
        Object[] objArr = {label, startLabel, endLabel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12418414)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12418414);
            return;
        }
        Long l = startTimes.get(startLabel);
        Long l2 = startTimes.get(endLabel);
        // Both marks must exist and durations must have no entry under startLabel. The result is
        // end minus start with no order check: start 1000 and end 1600 store 600 under label,
        // reversed marks would store -600.
        if (l == null || l2 == null || durations.get(startLabel) != null) {
            return;
        }
        durations.put(label, Long.valueOf(l2.longValue() - l.longValue()));
    }

    public static void markStart(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2872651)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2872651);
        } else if (str == null || startTimes.get(str) != null) {
        } else {
            // Only the first mark per key is kept; later calls for the same key, and null keys,
            // are ignored, so durations measure from the earliest mark.
            startTimes.put(str, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Like markStart but with a caller-supplied timestamp for a start taken elsewhere; it also
     * keeps only the first value per key.
     */
    public static void putStartTime(String key, Long startTime) {
        Object[] objArr = {key, startTime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15622454)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15622454);
        } else if (key == null || startTimes.get(key) != null) {
        } else {
            startTimes.put(key, startTime);
        }
    }

    public static Object getValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null key returns null without reaching the map, which would reject it.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2896799) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2896799) : key != null ? valueCache.get(key) : null;
    }

    /**
     * Null keys or values are ignored, so a later getValue for that key returns whatever was
     * stored before, or null.
     */
    public static void putValue(String key, Object obj) {
        Object[] objArr = {key, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7781629)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7781629);
        } else if (key == null || obj == null) {
        } else {
            valueCache.put(key, obj);
        }
    }

    public static Object removeValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the removed value, or null when the key was absent or null.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6912117) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6912117) : key != null ? valueCache.remove(key) : null;
    }
}
