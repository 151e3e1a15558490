package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.android.mrn.utils.event.EventType;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The container's event bus: an event goes to every listener that listens to its kind.
 */
public enum EventDispatcher {
    INSTANCE;

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void register(EventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(EventType type, Object event) {
        for (EventListener listener : listeners) {
            Collection<EventType> types = listener.getEventTypes();
            if (types != null && types.contains(type)) {
                listener.dispatch(type, event);
            }
        }
    }
}
