package com.meituan.msi.event;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries events between the app and its pages. Listeners subscribe to an event name and, when
 * they give one, a source; handlers register for a name and a namespace. The default center holds
 * the global subscriptions; a context (a page's activity) has its own center, reached with from.
 * An event dispatched globally reaches the default center and every context's.
 */
public class MsiEventCenter {
    public static final MsiEventCenter DEFAULT = new MsiEventCenter();
    public static final Map<Context, MsiEventCenter> CENTERS = new WeakHashMap<>();

    public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

    public static MsiEventCenter getDefault() {
        return DEFAULT;
    }

    /** The center of the context; the default one for null. */
    public static MsiEventCenter from(Context context) {
        if (context == null) {
            return DEFAULT;
        }
        synchronized (CENTERS) {
            MsiEventCenter center = CENTERS.get(context);
            if (center == null) {
                center = new MsiEventCenter();
                CENTERS.put(context, center);
            }
            return center;
        }
    }

    /** Adds the listener; false when it already listens to the name and source, or is null. */
    public boolean subscribe(String name, String source, MsiEventListener listener) {
        return add(new Subscription(name, source, listener, null));
    }

    public void unsubscribe(String name, String source, MsiEventListener listener) {
        for (Subscription s : subscriptions) {
            if (s.listener == listener && TextUtils.equals(s.name, name) && TextUtils.equals(s.key, source)) {
                subscriptions.remove(s);
            }
        }
    }

    public boolean registerHandler(String name, String namespace, MsiEventHandler handler) {
        return add(new Subscription(name, namespace, null, handler));
    }

    public void unregisterHandler(String name, String namespace, MsiEventHandler handler) {
        for (Subscription s : subscriptions) {
            if (s.handler == handler && TextUtils.equals(s.name, name) && TextUtils.equals(s.key, namespace)) {
                subscriptions.remove(s);
            }
        }
    }

    public final synchronized boolean add(Subscription subscription) {
        if (subscription.listener == null && subscription.handler == null) {
            return false;
        }
        for (Subscription s : subscriptions) {
            if (s.same(subscription)) {
                return false;
            }
        }
        subscriptions.add(subscription);
        return true;
    }

    /**
     * Gives the event to the subscriptions of its name whose source (or namespace) is empty or
     * the event's; with global set, also to every context's center.
     */
    public void dispatchEvent(String name, String source, JsonObject data, boolean global) {
        deliver(name, source, data);
        if (global && this == DEFAULT) {
            List<MsiEventCenter> centers;
            synchronized (CENTERS) {
                centers = new ArrayList<>(CENTERS.values());
            }
            for (MsiEventCenter center : centers) {
                center.deliver(name, source, data);
            }
        }
    }

    public final void deliver(String name, String source, JsonObject data) {
        for (Subscription s : subscriptions) {
            if (!TextUtils.equals(s.name, name) || !(TextUtils.isEmpty(s.key) || TextUtils.equals(s.key, source))) {
                continue;
            }
            if (s.listener != null) {
                s.listener.onEvent(null, source, data, null);
            } else {
                s.handler.onEvent(name, source, data, null);
            }
        }
    }

    public static class Subscription {
        public final String name;
        /** The source of a listener, the namespace of a handler. */
        public final String key;
        public final MsiEventListener listener;
        public final MsiEventHandler handler;

        public Subscription(String name, String key, MsiEventListener listener, MsiEventHandler handler) {
            this.name = name;
            this.key = key;
            this.listener = listener;
            this.handler = handler;
        }

        public boolean same(Subscription other) {
            return listener == other.listener && handler == other.handler
                    && TextUtils.equals(name, other.name) && TextUtils.equals(key, other.key);
        }
    }
}
