package com.android.meituan.multiprocess.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bus of one event channel, named by its event type: register adds a listener, unregister
 * removes it. The listeners of a channel are shared by every bus of that channel in the process.
 */
public class IPCEventBus<T> {

    public static final Map<Class<?>, List<IPCEventListener<?>>> LISTENERS = new ConcurrentHashMap<>();

    public final Class<? extends IPCEvent<T>> eventType;

    public IPCEventBus(Class<? extends IPCEvent<T>> eventType) {
        this.eventType = eventType;
    }

    public List<IPCEventListener<?>> listeners() {
        List<IPCEventListener<?>> list = LISTENERS.get(eventType);
        if (list == null) {
            synchronized (LISTENERS) {
                list = LISTENERS.get(eventType);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    LISTENERS.put(eventType, list);
                }
            }
        }
        return list;
    }

    public void register(IPCEventListener<T> listener) {
        if (listener != null && !listeners().contains(listener)) {
            listeners().add(listener);
        }
    }

    public void unregister(IPCEventListener<T> listener) {
        listeners().remove(listener);
    }
}
