package com.meituan.passport;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes the web page's account broadcasts (KNB channel) from a receiver to the screen logic
 * that waits for them. A receiver may be registered before its target is known.
 */
public class KnbChannelRouter {

    private static final KnbChannelRouter INSTANCE = new KnbChannelRouter();

    private final Map<BroadcastReceiver, EventTarget> targets = new WeakHashMap<>();

    public static KnbChannelRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BroadcastReceiver receiver) {
        if (receiver != null && !targets.containsKey(receiver)) {
            targets.put(receiver, null);
        }
    }

    public synchronized void register(BroadcastReceiver receiver, EventTarget target) {
        if (receiver != null) {
            targets.put(receiver, target);
        }
    }

    public synchronized void unregister(BroadcastReceiver receiver) {
        targets.remove(receiver);
    }

    /**
     * Removes the receiver only while the given target is still the one registered for it.
     */
    public synchronized void unregister(BroadcastReceiver receiver, EventTarget target) {
        if (receiver != null && targets.get(receiver) == target) {
            targets.remove(receiver);
        }
    }

    public synchronized EventTarget findTarget(BroadcastReceiver receiver) {
        return receiver == null ? null : targets.get(receiver);
    }

    /**
     * What a screen does with the channel's broadcasts.
     */
    public abstract static class EventTarget {

        public abstract void onReceive(Intent intent);

        public abstract void onCancel(Intent intent);

        public void handleIntent(Intent intent) {
            onReceive(intent);
        }

        public void onSetUserInfo(Intent intent) {
            onReceive(intent);
        }

        public void onUnlockFail(Intent intent) {
            onCancel(intent);
        }
    }
}
