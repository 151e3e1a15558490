package com.meituan.qcs.c.android.aspect;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the woven calls that the screens pass in (receiver unregistration and the like), keyed by
 * the call's signature, so a missing or doubled call shows up in the counts.
 */
public class EventTracker {
    public static final String TAG = "EventTracker";

    public final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static EventTracker getInstance() {
        return Holder.INSTANCE;
    }

    public void track(JoinPoint joinPoint) {
        if (joinPoint == null) {
            return;
        }
        if ("unregisterReceiver".equals(joinPoint.getSignature().getName())) {
            onReceiverUnregistered(joinPoint);
        } else {
            count(joinPoint.getSignature().toShortString());
        }
    }

    /**
     * The receiver is the call's first argument; its class names the count.
     */
    public void onReceiverUnregistered(JoinPoint joinPoint) {
        if (joinPoint == null) {
            return;
        }
        Object[] args = joinPoint.getArgs();
        Object receiver = args != null && args.length > 0 ? args[0] : null;
        count("unregisterReceiver:" + (receiver == null ? "null" : receiver.getClass().getName()));
    }

    public int getCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public final synchronized void count(String key) {
        counts.put(key, getCount(key) + 1);
        Log.d(TAG, key);
    }

    public static class Holder {
        public static final EventTracker INSTANCE = new EventTracker();
    }
}
